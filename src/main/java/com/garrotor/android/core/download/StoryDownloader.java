/*
 * Saves one story of an issue. It writes the HTML body to story.html in a per-story directory,
 * then passes every image, related image, related video and thumbnail to
 * ImageDownloader.downloadWithRetry. Finally it posts onStoryDownloaded to the handler.
 * DownloadManager runs it on a pool thread, so the file work stays off the handler's thread.
 */
package com.garrotor.android.core.download;

import android.content.Context;
import android.os.Handler;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryImage;

import java.util.ArrayList;

public class StoryDownloader implements Runnable {

    String issueId;
    Story story;
    Context context;
    Handler handler;
    DownloadListener listener;

    protected StoryDownloader(Context context, Handler handler, String issueId, Story story,DownloadListener listener) {
        this.issueId = issueId;
        this.story = story;
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {

        FileUtils.writeTextFile(FileUtils.getIssueSubDir(context, issueId, story.getId()), "story.html",story.getBody());

        // The list holds the story's own StoryImage objects, so setFilePath below changes them on
        // the story as well. For example, 2 images, 1 related image and a thumbnail give 4
        // entries, matching DownloadManager's count.
        ArrayList<StoryImage> possibleMultidownloadImages=new ArrayList<>();
        if (story.getImages() != null && story.getImages().size() > 0) {
            possibleMultidownloadImages.addAll(story.getImages());
        }
        if (story.getRelatedImages() != null && story.getRelatedImages().size() > 0) {
            possibleMultidownloadImages.addAll(story.getRelatedImages());
        }
        if (story.getRelatedVideos() != null && story.getRelatedVideos().size() > 0) {
            possibleMultidownloadImages.addAll(story.getRelatedVideos());
        }

        // The thumbnail is only a URL, so a new StoryImage is made to carry it through the same
        // download loop.
        if(story.getThumbnail()!=null){
            StoryImage thumbImage=new StoryImage();
            thumbImage.setImageUrl(story.getThumbnail());
            thumbImage.setFilePath(story.getId());
            possibleMultidownloadImages.add(thumbImage);
        }

        // Every entry is tagged with the story id as its file path before its download call. The
        // completion callback is posted only after this loop has called downloadWithRetry for each
        // entry.
        for(StoryImage storyImage:possibleMultidownloadImages){
            storyImage.setFilePath(story.getId());
            ImageDownloader downloader=new ImageDownloader(context, handler, listener);
            downloader.downloadWithRetry(issueId, storyImage,0);
        }

        //notify the listener that the story has been processed
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null){
                    listener.onStoryDownloaded(issueId, story.getId());
                }
            }
        });

    }
}
