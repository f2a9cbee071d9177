// Stand-in (stubs/) for FML's FMLCommonSetupEvent: work enqueued here runs on the main thread after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {

    private final List<Runnable> work = new ArrayList<>();

    /** The future completes once the task has run. */
    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        work.add(() -> {
            task.run();
            result.complete(null);
        });
        return result;
    }

    /** Called by the loader once every mod has seen the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
