/*
 * Runs a NetRequest load on its own thread entry and stores the result in the owning handler's
 * payReady field.
 */
package unnamed;

public class DataLoadTask
    implements Runnable
{

    public DataLoadTask(ServerMessageHandler handler)
    {
        owner = handler;
    }

    public void run()
    {
        NetRequest request = new NetRequest(GameMain.gameApp);
        owner.payReady = request.load();
    }

    final ServerMessageHandler owner;
}
