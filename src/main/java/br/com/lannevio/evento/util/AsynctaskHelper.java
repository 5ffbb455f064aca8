/*
 * Starts an AsyncTask on the shared thread pool from Honeycomb on, so tasks run in parallel; older
 * versions use plain execute().
 */
package br.com.lannevio.evento.util;

import android.os.AsyncTask;
import android.os.Build;

public class AsynctaskHelper {

    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            asyncTask.execute(params);
    }

}
