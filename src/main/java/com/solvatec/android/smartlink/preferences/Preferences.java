/*
 * Stores app settings in two SharedPreferences files. Tokens, the client secret and the last
 * service name go AES-encrypted into a private named file, while the last company index and the
 * user name go as plain values into the default preferences. The constructor hashes the password
 * with SHA-256 into one key and sets up three ciphers with it: CBC ciphers with a fixed IV for
 * values, and an ECB cipher for key names, so a given key name always encrypts to the same stored
 * key. getInstance builds one shared instance on first use. Every secure getter and setter routes
 * its key name through encryptKey, so reads, writes and removals find the same entry.
 */
package com.solvatec.android.smartlink.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Preferences {

    /**
     * Unchecked wrapper, so cipher, encoding and key failures surface without checked exceptions
     * on every getter and setter.
     */
    public static class SecurePreferencesException extends RuntimeException {

        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }

    private static Preferences instance;

    /**
     * Uses the same key and IV as decryptCipher, so decryptCipher reverses its output; each
     * doFinal returns the cipher to its initialised state for the next call.
     */
    private final Cipher encryptCipher;

    /**
     * When false, key names are stored as plain text and only values are encrypted.
     */
    private final boolean encryptKeys;

    private final Cipher decryptCipher;

    /**
     * Initialised without an IV, so the same key name always encrypts to the same text; this is
     * what lets encryptKey recompute a stored key name on every lookup.
     */
    private final Cipher keyCipher;

    private final SharedPreferences securePrefs;

    private final SharedPreferences plainPrefs;




    /**
     * The Cipher objects must exist before initCiphers runs, because createIv reads
     * encryptCipher's block size; any security or encoding failure is rethrown as
     * SecurePreferencesException.
     */
    public Preferences(Context context, String sharedPrefsFile, String password, boolean encryptKeys) {

        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            this.initCiphers(password);

            securePrefs = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
            plainPrefs = PreferenceManager.getDefaultSharedPreferences(context);

            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }


    /**
     * Turns every cipher failure, for example a padding error from a value stored under a
     * different key, into the unchecked SecurePreferencesException.
     */
    private static byte[] doFinal(Cipher cipher, byte[] bytes) {

        try {
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }

    }


    /**
     * The context of the first call is the one kept; later calls ignore the context they pass.
     */
    public static Preferences getInstance(Context context) {

        if(instance == null) {

            // The file name and the password are both built from constant strings, so the same
            // file and key are used on every launch and stored values stay readable across
            // restarts.
            String target = "p".toUpperCase() + "roduction";
            String srcName = "SolvatecPreferences" + target;
            String secret = srcName + "Key";
            Preferences.instance = new Preferences(context, srcName, secret, true);
        }

        return Preferences.instance;
    }


    /**
     * Removes the tokens and the client secret and resets the company index to 0. The last service
     * name is removed only when resetService is true, and the user name is kept in both cases.
     */
    public void clear(boolean resetService) {

        if(resetService) {
            setLastServiceCalled(null);
        }
        setLastCompany(0);
        setAccessToken(null);
        setRefreshToken(null);
        setClientSecret(null);
    }


    /**
     * Returns the Base64 form of the ECB-encrypted name, which is the same every time, so
     * contains, getString and remove all address the entry that saveEncrypted wrote.
     */
    private String encryptKey(String key) {

        if(this.encryptKeys) {
            return this.encrypt(key, keyCipher);
        } else {
            return key;
        }
    }


    /**
     * Encodes the value as UTF-8, encrypts it, then applies Base64 without line breaks so the
     * result fits in one preference string. A null value would throw NullPointerException, which
     * the setters avoid by removing the entry instead.
     */
    protected String encrypt(String value, Cipher cipher){

        byte[] bytes;

        try {
            bytes = doFinal(cipher, value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }

        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    /**
     * Exact inverse of encrypt with encryptCipher: Base64 decode, decrypt, then UTF-8 decode. Only
     * values pass through here; encrypted key names are never decrypted.
     */
    protected String decrypt(String securedEncodedValue) {

        byte[] encryptedVal = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
        byte[] value = doFinal(decryptCipher, encryptedVal);

        try {
            return new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }


    /**
     * Must run after the three Cipher objects exist and before any encrypt or decrypt call.
     */
    protected void initCiphers(String secretKey) throws InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException {

        IvParameterSpec ivSpec = this.createIv();
        SecretKeySpec secretKeySpec = this.createKey(secretKey);

        this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
        this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        this.keyCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
    }


    /**
     * Takes the first block-size bytes of the string, 16 for AES, so the string must be at least
     * that long or arraycopy throws.
     */
    protected IvParameterSpec createIv() {

        String baseIv = "bvcdafthasjhfjdslkjdseofthaufihadsf";

        byte[] initializationVector = new byte[this.encryptCipher.getBlockSize()];

        System.arraycopy(baseIv.getBytes(), 0, initializationVector, 0, this.encryptCipher.getBlockSize());

        return new IvParameterSpec(initializationVector);
    }


    /**
     * SHA-256 yields 32 bytes, so the key is 256 bits.
     */
    protected SecretKeySpec createKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] keyBytes = sha256(password);

        return new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
    }


    protected byte[] sha256(String string) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();

        return digest.digest(string.getBytes("UTF-8"));
    }


    /**
     * The caller passes an already-encrypted key, and only the value is encrypted here. apply
     * updates memory at once and writes to disk asynchronously.
     */
    private void saveEncrypted(String key, String value) {
        this.securePrefs.edit().putString(key, this.encrypt(value, encryptCipher)).apply();
    }

    // setters

    public void setLastServiceCalled(String serviceName)
    {
        // Null means removal: encrypt cannot take null, and once the entry is removed the getter's
        // contains check fails and it returns null.
        if (serviceName == null) {
            securePrefs.edit().remove(encryptKey("pref_last_service_called")).apply();
        } else {
            this.saveEncrypted(this.encryptKey("pref_last_service_called"), serviceName);
        }
    }

    public void setAccessToken(String accessToken)
    {
        if (accessToken == null) {
            securePrefs.edit().remove(encryptKey("pref_access_token")).apply();
        } else {
            this.saveEncrypted(this.encryptKey("pref_access_token"), accessToken);
        }
    }

    public void setRefreshToken(String refreshToken)
    {
        if (refreshToken == null) {
            securePrefs.edit().remove(encryptKey("pref_refresh_token")).apply();
        } else {
            this.saveEncrypted(this.encryptKey("pref_refresh_token"), refreshToken);
        }
    }

    public void setClientSecret(String clientSecret)
    {
        if (clientSecret == null) {
            securePrefs.edit().remove(encryptKey("pref_client_secret")).apply();
        } else {
            this.saveEncrypted(this.encryptKey("pref_client_secret"), clientSecret);
        }
    }


    public void setLastCompany(int companyIndex)
    {
        // Written unencrypted to the app's default preference file, not to the secure file.
        this.plainPrefs.edit().putInt("pref_last_company", companyIndex).apply();
    }

    public void setUserName(String userName)
    {
        this.plainPrefs.edit().putString("pref_user_name", userName).apply();
    }


    // getters

    public int getLastCompany()
    {
        // Returns 0 when nothing was set, the same value that clear writes.
        return this.plainPrefs.getInt("pref_last_company", 0);
    }

    public String getAccessToken()
    {
        // contains is checked first, so a missing entry gives null and decrypt only ever sees a
        // stored value; the other secure getters follow the same pattern.
        return this.securePrefs.contains(this.encryptKey("pref_access_token")) ? this.decrypt(this.securePrefs.getString(this.encryptKey("pref_access_token"), "")) : null;
    }

    public String getRefreshToken()
    {
        return this.securePrefs.contains(this.encryptKey("pref_refresh_token")) ? this.decrypt(this.securePrefs.getString(this.encryptKey("pref_refresh_token"), "")) : null;
    }

    public String getUserName()
    {
        // Returns an empty string, not null, when no user name was saved.
        return this.plainPrefs.getString("pref_user_name", "");
    }

    public String getClientSecret()
    {
        return this.securePrefs.contains(this.encryptKey("pref_client_secret")) ? this.decrypt(this.securePrefs.getString(this.encryptKey("pref_client_secret"), "")) : null;
    }
}
