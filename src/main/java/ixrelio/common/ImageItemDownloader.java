/*
 * Downloads a list of image items one at a time: start copies the list into a queue, and each
 * completion callback starts the next item. Every generated file name is reserved. Once the queue
 * is empty, files in the app's files directory that contain this run's prefix but were not
 * reserved are deleted, and then onFinish runs.
 */
package ixrelio.common;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ixrelio.inf.DownloadCallback;
import ixrelio.inf.Executable;
import ixrelio.protocol.ImageItem;
import ixrelio.protocol.ImageItemList;

public class ImageItemDownloader {
    private Activity act;
    private Queue<ImageItem> waitQueue;
    private ImageItem curItem;
    private Executable onFinish;
    private String namePrefix;

    private List<ImageItem> doneList = new ArrayList<>();
    private List<String> reservedFileName = new ArrayList<>();

    /**
     * Resets all run state, so one instance handles one list at a time; calling start mid-run
     * would replace the queue and callback in use.
     */
    public void start(Activity act, String namePrefix, ImageItemList imageItemList, Executable onFinish) {

        //初始化
        waitQueue = new LinkedList<>(imageItemList);
        doneList.clear();
        reservedFileName.clear();
        this.act = act;
        this.onFinish = onFinish;
        this.namePrefix = namePrefix;

        downloadOne();
    }

    private String transFileName(Long imageId, String url) {

        int lastIdx = url.lastIndexOf('/');
        String name = url.substring(lastIdx + 1);
        // Example: prefix banner, id 7 and a URL ending in /img/a.png give banner_7_a.png.
        return String.format("%s_%d_%s", namePrefix, imageId, name);
    }

    private void downloadOne() {
        if (waitQueue.isEmpty()) {
            removeUnusedFile();
            onFinish.execute();
            return;
        }
        curItem = waitQueue.remove();

        //取得檔名，用來從本機取得下載東西
        String url = curItem.getImageUrl();
        //若開啟代理，要把url的prefix改變
        if (GtSetting.getChangePath()) {
            url = url.replace("://resource.portal.example/", "://resource-" + GtSetting.getGameCode() + ".portal.example/");
        } else {
            url = url.replace("://resource.portal.example/", "://resource.portal.example/");
        }
        String localFileName = transFileName(curItem.getImageId(), url);
        // The name is reserved before loading, so even after a failed download an older file with
        // this name is not deleted.
        reservedFileName.add(localFileName);
        new DownloadInnerManager().loadImage(act, url, localFileName, new DownloadCallback() {
            @Override
            public void onSuccess(Uri uri) {
                curItem.setLocalFilePath(uri);
                downloadOne();
            }

            @Override
            public void onFailed() {
                // A failure only skips the item: its local path stays unset and the run continues.
                downloadOne();
            }
        });
    }

    private void removeUnusedFile(){
        final File[] fileArray = act.getFilesDir().listFiles();
        for (File file : fileArray) {
            if (file.isFile()) {
                String fileName = file.getName();
                // Uses contains rather than startsWith, so any file with the prefix anywhere in
                // its name can be deleted.
                if (fileName.contains(namePrefix) && !reservedFileName.contains(fileName)) {
                    GtLog.i(Const.LOG_TAG, "Delete File : " + file.getName());
                    file.delete();
                }
            }
        }
    }
}
