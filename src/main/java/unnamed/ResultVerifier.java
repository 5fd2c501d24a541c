/*
 * Checks a signed response string. It parses ';'-separated fields, takes the result value with its
 * first and last characters removed, and verifies the SHA1withRSA signature over the part before
 * &sign_type= against the embedded Base64 public key.
 */
package unnamed;

import org.json.JSONObject;

public class ResultVerifier {
    String response;
   
	public ResultVerifier(String response)
	{
		this.response = response;
	}
	
	public int verify()
	{
		int ret = 1; //0 exception occurs; 1 sign type not RSA or RSA signature rejected; 2 otherwise
		
		try
		{
		  JSONObject json = AppUtils.parseQuery(response, ";");
		  String str = json.getString("result");
		  str = str.substring(1, str.length() - 1);
		  // For example, x=1&sign_type="RSA"&sign="abc" gives signStr x=1; quotes are stripped
		  // only from the parsed sign_type and sign values.
		  String signStr = str.substring(0, str.indexOf("&sign_type="));
		  json = AppUtils.parseQuery(str, "&");
		  String signType = json.getString("sign_type").replace("\"","");
		  String sign = json.getString("sign").replace("\"","");
		  
		  if(!signType.equalsIgnoreCase("RSA"))
		  {
			  return ret;
		  }
		  {
			  String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxzFxf+9n6W3GhxL8x9cLh2HOK4p7C2o58gSo " +
				               "Et0wY1dEbaidv9XHS4RuZUANXUjqLieLagOo+ZhLmO5RdBBL/OCsHhHtVV50E5GMv/1ouvtmnsi8 " +
				               "UOqlRdixkMLsWvOaLYWvNfBIgFYIRfd5S1JnkI30ywL89A7CxNzRMIu+lQIDAQAB";
			  boolean verifying = RsaUtil.verify(signStr, sign, pubKey);
			  if(!verifying)
			  {
			     return ret;
			  }
		  }
		  ret = 2;
		}catch(Exception e)
		{
		  e.printStackTrace();
		  ret = 0;
		}
		
		return ret;
	}
	
}
