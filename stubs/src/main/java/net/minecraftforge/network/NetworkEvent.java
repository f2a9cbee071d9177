// Stand-in (stubs/) for Forge's NetworkEvent: the context a message handler gets on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class NetworkEvent {

    public static class Context {

        private final Executor mainThread;

        public Context(Executor mainThread) {
            this.mainThread = mainThread;
        }

        /** Runs the work on the receiving side's main thread (at once when already on it). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, mainThread);
        }

        /** The stand-in's connection delivers each message to its one handler, so nothing reads this. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
