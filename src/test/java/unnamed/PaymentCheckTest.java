/*
 * Checks payment results end to end with RSA keys generated inside the test. A fixed string of
 * order fields is signed, then wrapped with a sign type and the signature into a result text for
 * ResultVerifier. verify is expected to give 1 when the embedded key did not make the signature,
 * and 0 when the result part or its sign_type is missing. RsaUtil is checked on Base64 key
 * encodings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment result check: ResultVerifier refuses what the embedded key did not sign and gives 0
 * for a malformed result; RsaUtil signs and verifies with a key pair made here.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCheckTest {

    /**
     * The signed order fields. result() places this text before sign_type and sign.
     */
    private static final String SIGNED = "partner=\"2088\"&out_trade_no=\"100001\"&total_fee=\"10\"";

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new 1024-bit pair on each call, so the two pairs in the second test differ.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * For example, result("RSA", "abc") ends with &sign_type="RSA"&sign="abc"}.
     */
    private static String result(String signType, String sign) {
        return "resultStatus={9000};memo={};result={" + SIGNED + "&sign_type=\"" + signType + "\"&sign=\"" + sign + "\"}";
    }

    @Test
    public void resultsNotSignedByTheEmbeddedKeyAreRefusedAndMalformedOnesGiveZero() throws Exception {
        KeyPair other = newKeyPair();
        String sign = RsaUtil.sign(SIGNED, Base64Codec.encode(other.getPrivate().getEncoded()));
        assertEquals(1, new ResultVerifier(result("RSA", sign)).verify());
        // The type named in the text does not change the answer: RSA and MD5 are both refused.
        assertEquals(1, new ResultVerifier(result("MD5", sign)).verify());
        // With no result part, and below with no sign_type, the answer is 0.
        assertEquals(0, new ResultVerifier("resultStatus={9000};memo={}").verify());
        assertEquals(0, new ResultVerifier("result={" + SIGNED + "&sign=\"" + sign + "\"}").verify());
    }

    @Test
    public void rsaUtilVerifiesWhatItSignedWithTheMatchingKeyOnly() throws Exception {
        KeyPair pair = newKeyPair();
        String privateKey = Base64Codec.encode(pair.getPrivate().getEncoded());
        String publicKey = Base64Codec.encode(pair.getPublic().getEncoded());
        String sign = RsaUtil.sign(SIGNED, privateKey);
        assertTrue(RsaUtil.verify(SIGNED, sign, publicKey));
        // One appended field changes the signed bytes, so the same signature fails.
        assertFalse(RsaUtil.verify(SIGNED + "&x=1", sign, publicKey));
        assertFalse(RsaUtil.verify(SIGNED, sign, Base64Codec.encode(newKeyPair().getPublic().getEncoded())));
        // A public key's encoding passed as the private key gives null rather than a signature.
        assertNull(RsaUtil.sign(SIGNED, publicKey));
    }
}
