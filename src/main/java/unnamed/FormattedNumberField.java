/*
 * A table column that turns raw numeric strings into display text chosen by the row's settings,
 * and renders by applying colors derived from its declaration to the context. formatValue picks a
 * mode from rowData.endOffset: plain numbers with millions abbreviated, text passed through, or
 * scaled numbers rounded to a fixed number of decimals with a label and an optional "m".
 */
package unnamed;

public class FormattedNumberField extends TableColumn {
    public int formatIndex;
    public String suffix;

    public FormattedNumberField() {
    }

    public FormattedNumberField(Declaration dec, String label, int formatIndex, String suffix) {
        super(dec, label);
        this.formatIndex = formatIndex;
        this.suffix = suffix;
    }

    /**
     * Formats a numeric value according to the row's display format,
     * abbreviating millions with an "m" suffix.
     */
    public final String formatValue(String raw) {
        String result = "";
        int kindToStore = 0;

        // Empty, "0" and blank inputs skip parsing and return trimmed, so "  " yields an empty
        // string; other non-numeric input throws NumberFormatException in modes 0 and 2.
        if (raw.equals("") || raw.equals("0") || raw.trim().equals("")) {
            result = raw.trim();
        } else {
            // Any endOffset other than 0, 1 or 2 returns an empty string.
            switch (this.rowData.endOffset) {
                case 0: {
                    double value = Double.parseDouble(raw);
                    // Values of at least one million are divided first, so "2500000" becomes 2.5,
                    // then the rounded text plus "m"; smaller values return raw.
                    if (value >= 1000000.0d) {
                        result = new StringBuffer().append(String.valueOf(Rounding.round(value / 1000000.0d, 2))).append("m").toString();
                    } else {
                        result = raw;
                    }
                    break;
                }

                case 1: {
                    result = raw;
                    break;
                }

                case 2: {
                    double number = Double.parseDouble(raw) / this.rowData.kind;

                    if (number >= 1000000.0d) {
                        number /= 1000000.0d;
                        kindToStore = 1;
                    }

                    result = String.valueOf(Rounding.round(number, rowData.priority));

                    int len = result.length();
                    int decimalPos = result.indexOf(".") + 1;

                    int digitsAfterDecimal = len - decimalPos;
                    // Pads trailing zeros up to rowData.priority decimals: if rounding yields
                    // "3.0" with priority 2, len is 3 and decimalPos 2, so one zero gives "3.00".
                    if (digitsAfterDecimal != rowData.priority) {
                        int zeroPadding = rowData.priority - (len - decimalPos);
                        for (int i = 0; i < zeroPadding; i++) {
                            result = new StringBuffer().append(result).append("0").toString();
                        }
                    }

                    // startOffset 0 puts the label before the number, 1 after it, other values
                    // omit it; "m" goes after the label, as in "$3.00m".
                    if (rowData.startOffset == 0) {
                        result = new StringBuffer().append(rowData.label).append(result).toString();
                    } else if (rowData.startOffset == 1) {
                        result = new StringBuffer().append(result).append(rowData.label).toString();
                    }

                    if (kindToStore != 0) {
                        result = new StringBuffer().append(result).append("m").toString();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public void render(Context ctx, String val) {
        PropertyMap translations = ColorParser.applyColor(ctx, this.declaration);
        ctx.apply(translations);
    }
}
