package unnamed;

/**
 * Represents a logger.
 */
public interface Logger {
   
    /**
     * Logs information.
     *
     * @param   message to log
     */       
    public void      logInfo(String message);

    /**
     * Logs a warning.
     *
     * @param   message to log
     */
    public void   logWarning(String message);

    /**
     * Logs an error.
     *
     * @param   message to log
     */
    public void     logError(String message);

    /**
     * Logs a throwable, typically an exception.
     *
     * @param   throwable to log
     */
    public void logException(Throwable throwable);
}
