package unnamed;

/**
 * Loads the payment data on whatever thread runs this task and stores the result in the handler's
 * payReady.
 */
class DataLoadTask
    implements Runnable
{

    DataLoadTask(ServerMessageHandler handler)
    {
        owner = handler;
    }

    public void run()
    {
        NetRequest request = new NetRequest(GameCanvas.gameApp);
        owner.payReady = request.load();
    }

    final ServerMessageHandler owner;
}
