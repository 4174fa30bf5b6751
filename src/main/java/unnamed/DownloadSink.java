/*
 * Forwards downloaded bytes to a ByteSink: each write passes the data on and ignores the headers,
 * finish closes the sink, and getKey returns the constructor's key.
 */
package unnamed;

public final class DownloadSink implements DownloadTarget, ImageTask {
    private String key;
    private ByteSink sink;

    public DownloadSink(String key, ByteSink sink) {
        this.key = key;
        this.sink = sink;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final void finish() {
        this.sink.close();
    }

    @Override
    public final void write(byte[] data, Headers headers) {
        this.sink.write(data);
    }
}
