/*
 * Runs one background worker that uploads stored tracking records in batches. Callers get the
 * singleton with a context, start it once with startWorker, then call submit whenever records
 * should be flushed. Each submit puts a placeholder entity in a queue; run wakes on it, reads
 * every record from the TrackStore, serializes them into one JSON array and retries the upload
 * with growing pauses. On a reply of 1 the store's delete is called with the highest database id
 * seen, while a reply of 51 or a call to destroy sets the stop flag that ends both loops.
 */
package com.melsalia.executor;

import android.content.Context;

import com.melsalia.model.AFTrackEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.Logger;
import com.melsalia.utils.db.TrackStore;
import com.melsalia.web.TrackReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackExecutor extends Thread {

    private String TAG                       = "TrackExecutor";
    /**
     * Created and bound to the store on the first getInstance call; a context passed on later
     * calls is ignored until destroy clears this.
     */
    private static TrackExecutor instance    = null;
    private static TrackStore trackDb        = null;
    /**
     * Highest db_id seen in any batch read so far; it only grows, and run passes it to the store's
     * delete after an accepted upload.
     */
    private int maxDbId                      = 0;
    private int maxRetryCount                = 4;
    private boolean stopped                  = false;
    private BlockingQueue queue;
    private TrackReporter submitter;
    /**
     * Static and public so other code can see whether an upload attempt is under way; run sets it
     * before each attempt and clears it after the retry loop.
     */
    public  static boolean submitting        = false;

    private TrackExecutor() {
        queue = new PriorityBlockingQueue();
    }

    public static TrackExecutor getInstance(Context context) {
        if (null == instance) {
            instance = new TrackExecutor();
            trackDb  = TrackStore.getInstance(context);
        }
        return  instance;
    }


    // result code 51 stops the worker loop
    private void handleResult(HttpResult result) {
        if (result.getResult() == 51){
            stopped = true;
        }
    }

    private void updateMaxDbId(ArrayList<AFTrackEntity> tracks){
        Iterator iterator    = tracks.iterator();
        AFTrackEntity entity = null;
        while (iterator.hasNext()) {
            entity = (AFTrackEntity) iterator.next();
            if (entity.db_id > maxDbId){
                maxDbId=entity.db_id;
            }
        }
    }

    /**
     * Builds one JSON object with nine keys per track, with the record's id under "event"; a
     * JSONException on a track drops only that track from the array.
     */
    private String buildJson(ArrayList<AFTrackEntity> tracks){
        JSONObject objects = null;
        JSONArray array    = new JSONArray();
        Iterator iterator  = tracks.iterator();
        AFTrackEntity  track = null;
        while (iterator.hasNext()) {
            track = (AFTrackEntity) iterator.next();
            try {
               objects          = new JSONObject();
               objects.put("eventType",track.eventType);
               objects.put("event",track.id);
               objects.put("networkType",track.netWorkType);
               objects.put("timestamp",track.timestamp);
               objects.put("userID",track.userID);
               objects.put("status",track.status);
               objects.put("duration",track.duration);
               objects.put("reason",track.reason);
               objects.put("pageNo",track.pageNo);
               array.put(objects);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * This clears the singleton and ends the loop in run().
     */
    public void destroy() {
        stopped = true;
        interrupt();
        instance = null;
    }


    public void startWorker() {
        // A Thread can be started only once, so call this once per instance; after destroy,
        // getInstance builds a new one.
        start();
    }

    public void submit() {
        // The entity is only a wake-up signal: run discards what it takes and uploads whatever the
        // store holds, so each queued signal causes one more read, which skips uploading if the
        // store is empty by then.
        queue.offer( new AFTrackEntity());
    }


    @Override
    public void run() {
        int submitCount = 0;
        submitter       = TrackReporter.getInstance();
        while(!stopped){
            try{
                queue.take();
                final ArrayList<AFTrackEntity> tracks = trackDb.getAllTracks();
                updateMaxDbId(tracks);
                if ( tracks.size() > 0 ){
                    HttpResult result = null;
                    String json       =buildJson(tracks) ;
                    // At most maxRetryCount (4) attempts, and no further attempt once stopped is
                    // set, including by a 51 reply handled inside this loop.
                    for ( submitCount = 0; !stopped && ( submitCount < maxRetryCount ); submitCount++ ) {
                        Logger.getInstance().w( TAG ,"尝试提交数据！submitCount = " + submitCount);
                        submitting      = true;
                        result          = submitter.report(tracks.get(0),json);
                        handleResult(result);
                        if ( result.getResult() == 1 ) {
                            trackDb.delete(maxDbId);
                            submitting = false;
                            break;
                        }else {
                            // exponential backoff before the next attempt
                            double maxSleepTime= 1000 * Math.pow( 2 , submitCount );
                            Thread.sleep((long)maxSleepTime);
                        }
                    }
                    submitting = false;
                    Logger.getInstance().w( TAG,"跳出提交循环，"+"submitCount = "+submitCount+"   isStop = "+stopped);
                }
            } catch (InterruptedException e) {
                // destroy sets stopped before interrupting, so an interrupt during take or sleep
                // lands here and the while condition then ends the thread.
                e.printStackTrace();
            }
        }
    }


}
