package unnamed;

/** A unit of work run by TaskWorker. */
public interface Task {

    /**
     * May throw any exception; it goes to whoever runs the task.
     */
    void execute() throws Exception;
}
