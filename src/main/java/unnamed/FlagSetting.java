/*
 * Parses a JSON settings string into ResultData and reports whether its failed field reads false,
 * ignoring case.
 */
package unnamed;

public final class FlagSetting {
    public ResultData value;

    public FlagSetting(String json) throws JsonException {
        JsonObject jsonObject = new JsonObject(json);
        this.value = new ResultData(jsonObject);
    }

    public final boolean isFalse() {
        return this.value.failed.toLowerCase().equals("false");
    }
}
