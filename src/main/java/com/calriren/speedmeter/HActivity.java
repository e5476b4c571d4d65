/*
 * Shows saved speed-test records in a vertical list, and shows an image in its place when there
 * are none. initViews wires the RecyclerView to an ItemAdapter and then calls refreshList.
 * refreshList loads the history from HistoryStore on a worker thread and posts the result back to
 * the main looper. There it sets the empty view's visibility and hands the new list to the
 * adapter. Each row is an HItemRelativeLayout bound to one SpeedRecord.
 */
package com.calriren.speedmeter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ActivityHistoryBinding;
import app.speedtest.HistoryStore;
import app.speedtest.SpeedRecord;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HActivity extends BaseActivity {

    private ImageView emptyView;
    private ItemAdapter adapter;

    @Override
    protected void onInitComplete() {
    }

    @Override
    protected void readArguments() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The cast to ActivityHistoryBinding holds only while getLayoutId returns
        // activity_history.
        RecyclerView recyclerView = ((ActivityHistoryBinding) binding).getRoot().findViewById(R.id.list_view);
        emptyView = ((ActivityHistoryBinding) binding).getRoot().findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new ItemAdapter());
        // adapter must be assigned before this call, because the posted main-thread callback calls
        // adapter.setItems.
        refreshList();

        AdManager.getInstance().showAdThenNotify(this, null);
    }

    @Override
    protected Toolbar getToolbar() {
        return ((ActivityHistoryBinding) binding).titleBar.toolbar;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.history);
    }

    public boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Can be called again to reload. Each call replaces the adapter's list as a whole and redraws
     * every row through notifyDataSetChanged.
     */
    public void refreshList() {
        new ExecutorRunner().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so loadHistory can block without stalling the UI.
                final List<SpeedRecord> records = HistoryStore.getInstance().loadHistory();
                // View changes must happen on the main thread, so the records are handed back
                // through a Handler bound to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (emptyView != null) {
                                // A null list and an empty list both count as empty.
                                if (isEmptyCollection(records)) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                            adapter.setItems(records);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Each refreshList call builds a new pool through this class, shut down once its task is in.
     */
    class ExecutorRunner {
        public final ThreadPoolExecutor executor;

        private ExecutorRunner() {
            // A SynchronousQueue holds no tasks, so execute hands the runnable directly to a
            // thread instead of queueing it.
            executor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 60000, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true),
                    new NamedThreadFactory(Thread.NORM_PRIORITY));
        }

        public void execute(Runnable task) {
            executor.execute(task);
            // shutdown lets the already submitted task run to completion but rejects any later
            // execute on this runner, so each runner serves exactly one task.
            executor.shutdown();
        }

        private class NamedThreadFactory implements ThreadFactory {
            private final AtomicInteger poolNumber = new AtomicInteger(1);
            private final ThreadGroup group;
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            private final String namePrefix;
            private final int priority;

            NamedThreadFactory(int priority) {
                this.priority = priority;
                group = Thread.currentThread()
                        .getThreadGroup();
                // With NORM_PRIORITY 5 and a fresh poolNumber starting at 1, threads are named
                // pool-5-1-thread-1, pool-5-1-thread-2, and so on.
                namePrefix = "pool-" + priority + "-"
                        + poolNumber.getAndIncrement()
                        + "-thread-";
            }

            public Thread newThread(Runnable runnable) {
                // A stack size of 0 leaves the stack size to the VM's default.
                final Thread thread = new Thread(group, runnable, namePrefix + threadNumber
                        .getAndIncrement(), 0);
                // Daemon status and priority are set explicitly because a new Thread otherwise
                // inherits both from the thread that creates it.
                thread.setDaemon(false);
                thread.setPriority(priority);
                return thread;
            }
        }
    }

    /**
     * Raw-typed adapter, so items must hold SpeedRecord objects, since onBindViewHolder casts each
     * one.
     */
    public static class ItemAdapter extends RecyclerView.Adapter {

        private List items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass is enough because ViewHolder is abstract and no extra
            // fields are kept. The row view does its own binding.
            return new RecyclerView.ViewHolder(HItemRelativeLayout.create(parent)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HItemRelativeLayout) holder.itemView).bind((SpeedRecord) items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first refresh completes, shows zero rows.
            return items == null ? 0 : items.size();
        }

        public void setItems(List items) {
            // Stores the caller's list reference. The caller must then call notifyDataSetChanged,
            // as refreshList does.
            this.items = items;
        }
    }
}
