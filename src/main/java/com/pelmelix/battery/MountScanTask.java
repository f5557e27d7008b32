package com.pelmelix.battery;

/**
 * MountScanTask is a class implementing the Runnable interface that encapsulates
 * functionality required to run work away from the main GUI thread.
 *
 */
class MountScanTask implements Runnable {
    final StorageCleaner storageCleaner;

    MountScanTask(StorageCleaner storageCleaner) {
        this.storageCleaner = storageCleaner;
    }

    /**
     * Totals are published first, then the cleanup lists are rebuilt on the same worker thread.
     */
    @Override
    public void run() {
        /*
         * The expensive operations that we want to do in a background thread
         */
        storageCleaner.scanMountsFile(storageCleaner.mountsFile);
        storageCleaner.rebuildCleanupLists();
    }
}
