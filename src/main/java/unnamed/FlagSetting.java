package unnamed;

public final class FlagSetting {
    public FlagValue value;

    public FlagSetting(String json) throws JsonException {
        JSONObject jsonObject = new JSONObject(json);
        this.value = new FlagValue(jsonObject);
    }

    /**
     * Comparison ignores case, so "FALSE" and "False" also count; any other text, including empty,
     * is not false.
     */
    public final boolean isFalse() {
        return this.value.text.toLowerCase().equals("false");
    }
}
