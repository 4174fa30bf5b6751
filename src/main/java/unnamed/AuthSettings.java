/*
 * Holds account and session details (identifiers, token, region, locale, client and product
 * settings) plus the names of four JSON keys, and persists them through Serializer as fourteen
 * strings. The constructor fills the client version, the key names and the app defaults.
 * applyDefaults can then set product mode and token from a JSON object, and readFrom overwrites
 * every persisted field, the key names included. password is neither written nor read, so a
 * restored instance keeps whatever password it already held.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class AuthSettings implements Persistable {
    public String accountId;
    public String username;
    public String token;
    public String password;
    public String region;
    private String clientKey;
    public String locale;
    private String clientVersion;
    private String productMode;
    private String appName;
    private String deviceSecret;

    private String tokenKeyName;
    private String usernameKeyName;
    private String passwordKeyName;
    private String productModeKeyName;

    /**
     * Sets defaults that readFrom later replaces; the client version is kept as the decimal string
     * of its integer value.
     */
    public AuthSettings() {
        this.tokenKeyName = "Token";
        this.usernameKeyName = "Username";
        this.passwordKeyName = "Password";
        this.productModeKeyName = "ProductMode";

        String key = "";
        if (key != null) {
            this.clientKey = key;
        }

        String loc = "";
        if (loc != null) {
            this.locale = loc;
        }

        this.productMode = "";
        this.clientVersion = String.valueOf(10926);

        this.region = "";

        this.deviceSecret = "YOUR_DEVICE_SECRET";
        this.appName = "SampleApp";
    }

    /**
     * Both values are read and checked before either is assigned, so a missing "ProductMode" or
     * "Token" throws JsonException and leaves the current settings unchanged. The literal key
     * strings are used here, not the key-name fields.
     */
    public final void applyDefaults(JsonObject json) throws JsonException {
        String productMode = json.getString("ProductMode");
        String token = json.getString("Token");
        if (productMode == null || token == null) {
            throw new JsonException("Default authentication detail fields are empty");
        }
        this.productMode = productMode;
        this.token = token;
    }

    /**
     * Reads the fourteen strings in exactly the order writeTo writes them; reordering one side
     * without the other shifts every later field.
     */
    public final void readFrom(DataInputStream is) {
        this.accountId = (String) Serializer.read(is);
        this.username = (String) Serializer.read(is);
        this.region = (String) Serializer.read(is);
        this.clientKey = (String) Serializer.read(is);
        this.clientVersion = (String) Serializer.read(is);
        this.productMode = (String) Serializer.read(is);
        this.appName = (String) Serializer.read(is);
        this.token = (String) Serializer.read(is);
        this.locale = (String) Serializer.read(is);
        this.deviceSecret = (String) Serializer.read(is);
        this.passwordKeyName = (String) Serializer.read(is);
        this.productModeKeyName = (String) Serializer.read(is);
        this.tokenKeyName = (String) Serializer.read(is);
        this.usernameKeyName = (String) Serializer.read(is);
    }

    public final void writeTo(DataOutputStream os) {
        Serializer.write(this.accountId, os);
        Serializer.write(this.username, os);
        Serializer.write(this.region, os);
        Serializer.write(this.clientKey, os);
        Serializer.write(this.clientVersion, os);
        Serializer.write(this.productMode, os);
        Serializer.write(this.appName, os);
        Serializer.write(this.token, os);
        Serializer.write(this.locale, os);
        Serializer.write(this.deviceSecret, os);
        Serializer.write(this.passwordKeyName, os);
        Serializer.write(this.productModeKeyName, os);
        Serializer.write(this.tokenKeyName, os);
        Serializer.write(this.usernameKeyName, os);
    }
}
