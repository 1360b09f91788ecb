/*
 * Handles the RSA side of applying for a license. encrypt wraps data with a public key read from a
 * bundled PEM resource, using OAEP padding, and returns Base64 text. The two verify overloads
 * check a SHA1withRSA signature against either a bundled key resource or a Base64 key string.
 * Signatures arrive as bracketed, comma-separated lists of signed bytes, which toByteArray parses.
 * Key resources are read whole from the classpath and Base64-decoded; getKeyPem re-encodes them as
 * text for the string-key overload, and main is a manual check of both paths.
 */
package bb.gui.company.license;

import it.sauronsoftware.base64.Base64;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.StringTokenizer;

import javax.crypto.Cipher;

import net.sf.json.JSONObject;

import twaver.TWaverUtil;

public class ApplyCodeEncrypt{
    public static final String KEY_ALGORITHM = "RSA";
    public static final String PADDING_MODE = "RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING";
    public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    public static final String CharsetName = "UTF8";
    private static final String PublicKeyURL = "/apply_public_key.pem";
    private static final String VerifyKeyURL = "/benbangtu_public.pem";
    
    
    /**
     * RSA with OAEP encrypts a single block and nothing here splits the data, so input over the
     * limit makes doFinal throw; e.g. a 2048-bit key with SHA-1 OAEP accepts at most 256 - 42 =
     * 214 bytes.
     */
    public static String encrypt(byte[] data) throws Exception{
		byte[] keyBytes = getKeyPemByte(PublicKeyURL);

		
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key publicK = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance(PADDING_MODE);
		cipher.init(Cipher.ENCRYPT_MODE, publicK);
		byte[] encryptedData = cipher.doFinal(data);
		// The Base64 output is ASCII, so decoding it with the platform charset leaves the text
		// unchanged.
		return new String(Base64.encode(encryptedData));
    }
    
    /**
     * Uses the bundled verification key rather than a passed key; sign must be in the bracketed
     * list form that toByteArray expects.
     */
    public static boolean verify(byte[] data,String sign) throws Exception{
		byte[] keyBytes = getKeyPemByte(VerifyKeyURL);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicK = keyFactory.generatePublic(keySpec);
		// 用指定的公钥初始化 Signature 对象
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(publicK);
		signature.update(data);
		// 验证指定签名是否属于此签名对象。
		byte[] fingerprintData = toByteArray(sign);
		return signature.verify(fingerprintData);
    }
    
    
    public static void main(String[] args) {
    	JSONObject jsonObject = new JSONObject();
    	jsonObject.put("name", "\u74a7\u6d9a\u645d\u675e\ue219\u6b22(\u6d93\u5a43\u6363)");
    	jsonObject.put("contact", "sample");
    	jsonObject.put("phone", "10000000000");
    	jsonObject.put("mail", "contact@company.example");
    	jsonObject.put("address", "dfj2394829jfadfjsjf");
    	jsonObject.put("oldFunc", "app_m2_enabled,app_m2_license_type");
    	try {
			//加密
    		encrypt(jsonObject.toString().getBytes());
    		System.out.println(jsonObject);
			/*-----------------------------------------------创建公钥内容（和客户端公钥文件的内容一样）----------------------------------------------------*/
			String publicKeyBenbangtu = getKeyPem("/benbangtu_public.pem");
			/*-----------------------------------------------验证签名-下方是生成时的内容----------------------------------------------------*/
			String licenseContent = "contents\n{\"liceseto\":\"\u74a7\u6d9a\u645d\u675e\ue219\u6b22(\u6d93\u5a43\u6363)\u93c8\u5910\u6aba\u934f\ue100\u5f83\",\"date\":\"20/16/2017\",\"expiredDays\":365,\"functions\":[\"12jdsf_filter\",\"fjads23_filter\"]}\nsignature\n[9,49,122,1,54,25,-104,-118,124,-55,-117,68,-107,-111,78,120,115,37,-64,98,34,-22,10,72,70,113,-58,117,65,-67,22,22,62,93,42,-128,-49,-37,-41,-94,-102,23,97,-46,110,55,123,-60,88,108,-48,-92,93,-38,123,115,69,-99,37,50,51,44,126,59,54,-117,-102,-22,94,14,-114,-30,-29,36,100,70,-59,39,-6,59,-1,79,-31,86,-25,59,0,115,123,11,-15,106,-93,-127,-16,58,-78,29,-80,-58,21,85,-2,-30,-55,55,-22,126,79,-51,-86,105,-80,-43,64,114,-82,44,-34,86,-40,55,10,-48,30,104,-100,3]";
    		// The sample text has four newline-separated lines: a label, the signed JSON, a label,
    		// then the signature list; only indices 1 and 3 are used.
    		String[] fileContent = licenseContent.split("\n");
    		String contents = fileContent[1];
    		// The JSON is verified as UTF-8 bytes, so it only passes if the signer signed the same
    		// encoding.
    		String sign = fileContent[3];
    		
    		/*-----------------------------------------------验证签名----------------------------------------------------*/
    		boolean isVerifyed = verify(contents.getBytes(CharsetName),publicKeyBenbangtu,sign);
    		System.out.println(isVerifyed);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	System.exit(0);
	}
    
    
	 
	 /**
	  * Reads the whole resource, decodes its Base64 body and encodes it again, giving the key as
	  * one Base64 string. The path is resolved through LicenseUtil's class, so a leading slash
	  * means the classpath root. Any failure, including a missing resource, prints the stack trace
	  * and returns null.
	  */
	 public static String getKeyPem(String filePath) {
			 try {
						InputStream input = LicenseUtil.class.getResourceAsStream(filePath);
						DataInputStream dataInput = new DataInputStream(input);
						byte[] keyData = new byte[dataInput.available()];
						dataInput.readFully(keyData);
						dataInput.close();
						keyData = TWaverUtil.decodeBase64Buffer(keyData);
						return new String(Base64.encode(keyData));
					} catch (Exception e) {
						e.printStackTrace();
					}
			 return null;
	  }
	 
	 
	 /**
	  * Same read as getKeyPem, but returns the decoded bytes that X509EncodedKeySpec takes; a null
	  * result makes the callers' key-spec construction throw.
	  */
	 public static byte[] getKeyPemByte(String filePath) {
		 try {
					InputStream input = LicenseUtil.class.getResourceAsStream(filePath);
					DataInputStream dataInput = new DataInputStream(input);
					byte[] keyData = new byte[dataInput.available()];
					dataInput.readFully(keyData);
					dataInput.close();
					keyData = TWaverUtil.decodeBase64Buffer(keyData);
					return keyData;
				} catch (Exception e) {
					e.printStackTrace();
				}
		 return null;
	  }
    
    /**
     * The key arrives as Base64 text, in the form getKeyPem produces.
     */
    public static boolean verify(byte[] data,String publicKey,String sign) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey.getBytes());
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicK = keyFactory.generatePublic(keySpec);
		// 用指定的公钥初始化 Signature 对象
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(publicK);
		signature.update(data);
		// 验证指定签名是否属于此签名对象。
		byte[] fingerprintData = toByteArray(sign);
		return signature.verify(fingerprintData);
    }
    
    /**
     * Drops the first and last characters (the brackets) and parses each comma-separated token as
     * a signed byte, e.g. "[9, -104]" gives {9, -104}. A token that is not numeric or lies outside
     * -128..127 is rethrown as a parsing error carrying the original message.
     */
    private static byte[] toByteArray(String byteArrayString) throws Exception {
		try {
			byteArrayString = byteArrayString.substring(1,byteArrayString.length() - 1);
			StringTokenizer token = new StringTokenizer(byteArrayString, ",");
			int count = token.countTokens();
			byte[] data = new byte[count];
			int i = 0;
			while (token.hasMoreTokens()) {
				String segment = token.nextToken().trim();
				byte b = Byte.valueOf(segment).byteValue();
				data[i] = b;
				i++;
			}
			return data;
		} catch (Exception ex) {
			throw new Exception("Error occur when parsing license:"+ ex.getMessage());
		}
	}
}
