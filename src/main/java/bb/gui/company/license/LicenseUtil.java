/*
 * Loads the license bytes from the server, checks their RSA signature against a public key bundled
 * as a class-path resource, and caches the license's key=value properties in static fields. A new
 * JSON format (text after a "contents" line, signature after the last "signature" line) is
 * preferred whenever the server returns non-empty data; otherwise the older format, signed after
 * the last "<FingerPrint>" tag, is used. The static IsUseNewLicense flag, set in initLicense,
 * steers how the plain text, the signature and the key are read, so callers that validate other
 * data switch it and restore it. Getters load lazily when the cache is null, and clearCache resets
 * both fields.
 */
package bb.gui.company.license;

import bb.gui.AbstractMainUI;
import bb.gui.CacheManager;
import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.main.AlterAuthenticationDialog;
import bb.gui.server.CompanySettingServerActionManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import twaver.TWaverUtil;

public class LicenseUtil {
    private static final String PublicKeyURL = "/public.key.dat";
    private static final String FingerprintTag = "<FingerPrint>";
    private static final String Key_Algorithm = "RSA";
    private static final String Signature_Algorithm = "SHA1WithRSA";
    public static final String CharsetName = "UTF8";
    public static final String ModuleTreeFilter = "ModuleTreeFilter";
    //***********For New License support begin*********************
    private static byte[] licenseData = null;
    /**
     * Parsed properties; null means not yet loaded, while an empty map means loading ran but
     * validation failed or found no pairs, and the getters then do not retry until clearCache
     * runs.
     */
    private static HashMap<String, String> properties = null;
    /**
     * Shared format switch read by the parsing and key-loading methods; public because the license
     * UI sets it before validating typed text.
     */
    public static boolean IsUseNewLicense = false;
    private static final String NewPublicKeyURL = "/benbangtu_public.pem";
    private static final String NewFingerprintSecondTag = "signature\n";
    private static final String NewFingerprintFirstTag = "contents\n";

    //***********For New License support end*********************
    static {
        // CacheManager is given the method name, so renaming clearCache means changing this string
        // too.
        CacheManager.registerCache(LicenseUtil.class, "clearCache");
    }

    public static byte[] getLicenseData() throws Exception {
        if (licenseData == null) {
            initLicense();
        }
        return licenseData;
    }

    public static String getModuleTreeFilter() throws Exception {
        return getLicenseProperty(ModuleTreeFilter);
    }

    private static void initLicense() throws Exception {
        // Assigned before validation so that a failed validation leaves an empty map rather than
        // null, which stops every later getter from reloading and showing the dialog again.
        properties = new HashMap<String, String>();
        //First get new license
        byte[] newLicenseData = CompanySettingServerActionManager.getInstance().getNewLicense();
        // An empty array counts as no new license, so the old license is fetched instead.
        if (newLicenseData != null && newLicenseData.length != 0) {
            licenseData = newLicenseData;
            IsUseNewLicense = true;
        } else {
            licenseData = CompanySettingServerActionManager.getInstance().getLicense();
            IsUseNewLicense = false;
        }
        if (licenseData != null) {
            // The flag must be set first, since it picks the public key resource and the tags used
            // to split text from signature.
            final boolean success = validateLicense();
            if (!success) {
                final AlterAuthenticationDialog dlg = new AlterAuthenticationDialog(AbstractMainUI.getInstance(), GeneralUtil.getString("UWLicenseUI.InvalidLicense"), true);
                dlg.setVisible(true);
                return;
            }

            StringTokenizer token = new StringTokenizer(new String(licenseData, CharsetName), "\n");
            // New-format JSON is rewritten into the same "key=value" lines, so the loop below
            // handles both formats.
            if (IsUseNewLicense)//Add new license support
            {
                token = new StringTokenizer(translateNewLicenseToOld(), "\n");
            }
            while (token.hasMoreTokens()) {
                String property = token.nextToken().trim();
                // Text after "//" is dropped, so "a = 1 // note" yields key "a" and value "1";
                // lines without "=" are skipped and a repeated key keeps its last value.
                int tailIndex = property.indexOf("//");
                if (tailIndex != -1) {
                    property = property.substring(0, tailIndex);
                }
                int keyIndex = property.indexOf("=");
                if (keyIndex != -1) {
                    String key = property.substring(0, keyIndex);
                    key = key.trim();
                    String value = property.substring(property.indexOf("=") + 1);
                    value = value.trim();
                    properties.put(key, value);
                }
            }
        }
    }

    public static void clearCache() {
        licenseData = null;
        properties = null;
    }

    public static HashMap getLicenseProperties() throws Exception {
        if (properties == null) {
            initLicense();
        }
        return properties;
    }

    public static String getLicenseProperty(String key) throws Exception {
        if (properties == null) {
            initLicense();
        }
        Object value = properties.get(key);
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * Returns the signed text: everything before the last tag, and for the new format only the
     * part after the first "contents\n". If "contents\n" is missing, indexOf gives -1 and the text
     * starts at index 8.
     */
    private static String readLicensePlainText(byte[] licenseData) throws Exception {
        String fileContent = new String(licenseData, CharsetName);
        if (fileContent == null || fileContent.length() == 0) {
            throw new Exception("Empty License");
        }
        String tag = null;
        if (IsUseNewLicense) {
            tag = NewFingerprintSecondTag;
        } else {
            tag = FingerprintTag;
        }
        int index = fileContent.lastIndexOf(tag);
        if (index == -1) {
            throw new Exception("Bad License: Can not find fingerprint information in license.");
        } else {
            String licensePlainText = fileContent.substring(0, index);
            if (IsUseNewLicense) {
                int contentStartIndex = licensePlainText.indexOf(NewFingerprintFirstTag) + NewFingerprintFirstTag.length();
                licensePlainText = licensePlainText.substring(contentStartIndex);
            }
            // The newline that precedes the tag is not part of the verified text, so one trailing
            // newline is removed.
            if (licensePlainText.endsWith("\n")) {
                licensePlainText = licensePlainText.substring(0, licensePlainText.length() - 1);
            }
            //Remove the new line symbol \r in windows
            if (licensePlainText.startsWith("\r")) {
                licensePlainText = licensePlainText.substring(0, licensePlainText.length() - 1);
            }
            return licensePlainText;
        }
    }

    /**
     * The resource is Base64 text of an X.509-encoded RSA public key; the file is read in one call
     * sized by available().
     */
    private static PublicKey getPublicKey() throws Exception {
        InputStream input = null;
        if (IsUseNewLicense)
            input = LicenseUtil.class.getResourceAsStream(NewPublicKeyURL);
        else
            input = LicenseUtil.class.getResourceAsStream(PublicKeyURL);
        DataInputStream dataInput = new DataInputStream(input);
        byte[] keyData = new byte[dataInput.available()];
        dataInput.readFully(keyData);
        dataInput.close();
        keyData = TWaverUtil.decodeBase64Buffer(keyData);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
        KeyFactory keyFactory = KeyFactory.getInstance(Key_Algorithm);
        PublicKey key = keyFactory.generatePublic(keySpec);
        return key;
    }

    /**
     * The signature is everything after the last tag: "<FingerPrint>" for the old format,
     * "signature\n" for the new one.
     */
    private static String readLicenseFingerprint(byte[] licenseData) throws Exception {
        try {
            String fileContent = new String(licenseData, CharsetName);
            int index = fileContent.lastIndexOf(FingerprintTag) - 2;
            String tag = null;
            if (IsUseNewLicense) {
                tag = NewFingerprintSecondTag;
            } else {
                tag = FingerprintTag;
            }
            index = fileContent.lastIndexOf(tag) + tag.length();
            return fileContent.substring(index);
        } catch (Exception ex) {
            throw new Exception("Error occur when read lincense finger print.");
        }
    }

    /**
     * Drops the first and last characters (the brackets) and parses each comma-separated item as a
     * signed byte, so "[12, -3, 127]" gives {12, -3, 127}; any item outside -128..127 or not
     * numeric is rethrown as a parsing error.
     */
    private static byte[] toByteArray(String byteArrayString) throws Exception {
        try {
            byteArrayString = byteArrayString.substring(1, byteArrayString.length() - 1);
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
            throw new Exception("Error occur when parsing license:" + ex.getMessage());
        }
    }

    /**
     * Checks the cached bytes, so IsUseNewLicense must already match their format.
     */
    public static boolean validateLicense() throws Exception {
        return validateLicense(licenseData);
    }

    /**
     * Verifies the SHA1withRSA signature over the UTF-8 bytes of the plain text; a false result
     * means the text or signature does not match the key, while malformed input throws.
     */
    public static boolean validateLicense(byte[] data) throws Exception {
        //Get public key
        PublicKey publicKey = getPublicKey();
        //Read plain text
        String plainText = readLicensePlainText(data);
        //Read signature
        String fingerprint = readLicenseFingerprint(data);
        //Translate signature to bytes
        byte[] fingerprintData = toByteArray(fingerprint);
        //Get the Signature object and initialize it
        Signature signature = Signature.getInstance(Signature_Algorithm);
        signature.initVerify(publicKey);

        //Add the data to be verified
        signature.update(plainText.getBytes(CharsetName));

        //Verify the signature
        return signature.verify(fingerprintData);
    }

    /**
     * Returns true only when the "version" property equals "Enterprise" ignoring case; a missing
     * property makes equalsIgnoreCase throw on null, which is shown to the user and gives false.
     */
    public static boolean isFreeVersion() {
        try {
            return getLicenseProperty("version").equalsIgnoreCase("Enterprise");
        } catch (Exception e) {
            e.printStackTrace();
            ClientUtil.showException(e);
        }
        return false;
    }

    /**
     * Creates a 1024-bit RSA key pair and prints both keys in Base64 to standard output; any
     * failure is only printed.
     */
    public static void generater() {
        try {
            // Generate Key Pair
            KeyPairGenerator keygen = KeyPairGenerator.getInstance(Key_Algorithm);
            SecureRandom secrand = new SecureRandom();
            secrand.setSeed("CHANGE_ME_KEY_SEED".getBytes());
            keygen.initialize(1024, secrand);
            KeyPair keys = keygen.genKeyPair();
            // Public Key and Private Key
            PublicKey pubkey = keys.getPublic();
            PrivateKey prikey = keys.getPrivate();
            String pubKey = TWaverUtil.encodeBase64Buffer(pubkey.getEncoded());
            String priKey = TWaverUtil.encodeBase64Buffer(prikey.getEncoded());

            System.out.println("pubKey = " + new String(pubKey));
            System.out.println("priKey = " + new String(priKey));
        } catch (Exception e) {
            System.out.println("Generate KeyPair Failed!");
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        generater();
    }

    /**
     * Rewrites the cached JSON license as lines: each entry of the "functions" array becomes
     * "name=TRUE" and every other key "key=value", so {"version":"X","functions":["a","b"]} gives
     * "version=X", "a=TRUE" and "b=TRUE" in the JSON library's key order.
     */
    public static String translateNewLicenseToOld() throws Exception {
        String result = "";
        String plainText = readLicensePlainText(licenseData);
        JSONObject jsonObject = JSONObject.fromObject(plainText);

        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key.equals("functions")) {
                JSONArray functions = jsonObject.getJSONArray("functions");
                for (int i = 0; i < functions.size(); i++) {
                    result += functions.getString(i) + "=TRUE\n";
                }
            } else {
                String value = jsonObject.getString(key);
                result += key + "=" + value + "\n";
            }
        }

        return result;
    }


    /**
     * Lists function names one per line: the "functions" array for the new format, or the part
     * before "=" of each old-format line other than "app_m2_" and "v_name=" lines; an old-format
     * line without "=" makes substring throw.
     */
    public static String getOldLicenseFunctions() throws Exception {
        String result = "";

        String plainText = readLicensePlainText(licenseData);
        if (IsUseNewLicense) {
            JSONObject jsonObject = JSONObject.fromObject(plainText);
            if (jsonObject.has("functions")) {
                JSONArray functions = jsonObject.getJSONArray("functions");
                for (int i = 0; i < functions.size(); i++) {
                    result += functions.getString(i) + "\n";
                }
            }
        } else {
            String[] functions = plainText.split("\n");
            for (String function : functions) {
                if (!function.startsWith("app_m2_") && !function.startsWith("v_name=")) {
                    function = function.substring(0, function.indexOf("="));
                    result += function + "\n";
                }
            }
        }

        // Removes the last newline so splitting the result yields no empty trailing entry.
        if (result.endsWith("\n")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns null when "expired_date" is absent or the license is in the old format, since the
     * lookup then gives an empty string; otherwise it is parsed as day/month/year.
     */
    public static Date getLicenseExpiredDate() throws Exception {
        Date expiredDate = null;
        String vaule = getValueByKeyFromNewLicense("expired_date");
        if (vaule != null && !vaule.equals("")) {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            expiredDate = dateFormat.parse(vaule);
        }
        return expiredDate;
    }

    /**
     * Loads the license if needed and searches only the new JSON format; with an old license the
     * result is always the empty string.
     */
    public static String getValueByKeyFromNewLicense(String key) throws Exception {
        String vaule = "";
        if (LicenseUtil.licenseData == null) {
            getLicenseData();

        }
        String plainText = readLicensePlainText(LicenseUtil.licenseData);

        if (IsUseNewLicense) {
            JSONObject jsonObject = JSONObject.fromObject(plainText);
            if (jsonObject.has(key)) {
                vaule = jsonObject.getString(key);
            }
        }
        return vaule;
    }

    /**
     * Forces new-format parsing of the given bytes and restores the shared flag in finally, so an
     * exception from parsing leaves the cached license's mode unchanged.
     */
    public static String getValueByKeyFromNewLicense(byte[] data, String key) throws Exception {
        String vaule = "";
        boolean oldUseNewLicense = IsUseNewLicense;
        if (!IsUseNewLicense) {
            IsUseNewLicense = true;
        }
        try {
            String plainText = readLicensePlainText(data);
            JSONObject jsonObject = JSONObject.fromObject(plainText);
            if (jsonObject.has(key)) {
                vaule = jsonObject.getString(key);
            }
        } finally {
            IsUseNewLicense = oldUseNewLicense;
        }
        return vaule;
    }
}
