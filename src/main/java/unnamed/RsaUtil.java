/*
 * Wraps java.security SHA1withRSA signing and checking, with keys and signatures passed as Base64
 * text through Base64Codec. sign takes a PKCS#8 private key, verify takes an X.509 public key, and
 * both process the UTF-8 bytes of the message.
 */
package unnamed;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaUtil {
	
	public static String sign(String str,String key){
	    String ret = null;
		try {
		    PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(key));
		    KeyFactory keyf = KeyFactory.getInstance("RSA");
		    PrivateKey priKey = keyf.generatePrivate(priPKCS8);
		    
			java.security.Signature    signet = java.security.Signature.getInstance("SHA1WithRSA");
			signet.initSign(priKey);
			signet.update(str.getBytes("utf-8"));
			byte[]    signed = signet.sign();
			ret = Base64Codec.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		} 	
		return ret;
	}
	
	
	public static boolean verify(String str,String sign, String key){
		boolean ret = false;
		try {
	        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	        byte[] publicKey = Base64Codec.decode(key);
	        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
	        PublicKey pubKey = keyFactory.generatePublic(keySpec);
			java.security.Signature    signetcheck = java.security.Signature.getInstance("SHA1WithRSA");
			signetcheck.initVerify(pubKey);
			signetcheck.update(str.getBytes("utf-8"));
			ret = signetcheck.verify(Base64Codec.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		} 	
		return ret;
	}
	

}
