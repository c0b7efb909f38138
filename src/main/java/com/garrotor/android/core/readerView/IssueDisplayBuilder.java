/*
 * Builds the ordered list of page displays a reader shows for one issue. buildDisplayList runs the
 * steps in a fixed order: it adds the cover, adds story pages (all of them, or in PDF mode only
 * those whose folios match the given pages), sorts by index, inserts ads around their stories, and
 * finally may append a thanks page. Stories and ads are linked by a string key: each story
 * display's image URL holds the story id, and ads are grouped under "relativeRemoteId_position",
 * so a story's ads are found as "<storyId>_before" and "<storyId>_after".
 */
package com.garrotor.android.core.readerView;

import android.content.Context;
import android.util.Log;

import com.garrotor.android.core.model.AdItem;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryDataDisplay;
import com.garrotor.android.core.serviceAPI.ApiConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class IssueDisplayBuilder {

    private String tag = this.getClass().getSimpleName();

    /**
     * The steps must run in this order. Sorting before ad insertion makes the ads land next to
     * their story. The thanks page reads the last display, so it has to come after the cover has
     * been added. The count argument is copied onto every story display unchanged.
     */
    public ArrayList<StoryDataDisplay> buildDisplayList(Issue currentIssue, boolean highlighted, int rank, int count, Context context, boolean pdfReadMode, List<PDFPage> pdfPages) {
        ArrayList<StoryDataDisplay> displays = new ArrayList<StoryDataDisplay>();
        addCoverPage(displays, highlighted, currentIssue, rank);
        addStories(displays, currentIssue, highlighted, rank, count, pdfReadMode, pdfPages);
        // Sorting before the ads are inserted matters because the ads are placed by list position,
        // not by index.
        sortDisplays(displays);
        insertAds(displays, currentIssue, context);
        addThanksPage(displays, currentIssue);
        return displays;
    }

    /**
     * Copies the highlight flag and rank from whatever display is currently last. The list is
     * never empty here because the cover is always added first. The page's index is the list size
     * before it is added, so it sits one past the last position.
     */
    private void addThanksPage(ArrayList<StoryDataDisplay> displays, Issue currentIssue) {
        StoryDataDisplay display = new StoryDataDisplay();
        display.setViewType(StoryDataDisplay.ViewType.THANKS_PAGE);
        display.setHighlighted(displays.get(displays.size()-1).isHighlighted());
        display.setIndex(displays.size());
        display.setRank(displays.get(displays.size()-1).getRank());
        display.setTitle(currentIssue.getId());
        display.setHeader(currentIssue.getIssueName());
        // The display is built either way, but it is only appended when the configured flag, after
        // trimming, is exactly "true".
        if(ApiConfig.enabledFlag.trim().equals("true")) {
            displays.add(display);
        }
    }

    private void addCoverPage(ArrayList<StoryDataDisplay> displays, boolean highlighted, Issue currentIssue, int rank) {
        StoryDataDisplay display = createCoverDisplay(highlighted, currentIssue, rank);
        displays.add(display);
    }

    /**
     * Inserts ads into the list that is passed in. It iterates a snapshot of the list while count
     * tracks the current position in the growing live list. Example: for [cover, storyA] with ad X
     * keyed "A_before", the cover advances count to 1, then X is inserted at 1 and count becomes
     * 2, and stepping past A makes it 3. The result is [cover, X, A].
     */
    public void insertAds(ArrayList<StoryDataDisplay> displays, Issue currentIssue, Context context) {
        HashMap<Object,ArrayList<AdItem>> adsMap = groupAdsByKey(context,currentIssue);
        int count = 0;
        // The loop walks this copy so that inserting into displays does not disturb the iteration.
        ArrayList<StoryDataDisplay> displaysWithAds = new ArrayList<StoryDataDisplay>(displays);
        for(StoryDataDisplay display : displaysWithAds) {
            // The lookup key is the display's image URL, which createStoryDisplay fills with the
            // story id, plus the suffix. A display with no matching key gets no ads.
            if(adsMap.get(display.getImageUrl() + "_before") != null) {
                for (AdItem item : sortAdsByPosition(adsMap.get(display.getImageUrl() + "_before"))) {
                    StoryDataDisplay adDisplay = createAdDisplay(currentIssue, count, item, display.getCaption());
                    // Only ads whose PDF image has a local file URL containing ".jpg" are
                    // inserted. Other ads are skipped and do not advance count.
                    if(adDisplay.getAdItem().getIssuePdfImage()!=null && adDisplay.getAdItem().getIssuePdfImage().getLocalFileUrl().contains(".jpg")) {
                        displays.add(count, adDisplay);
                        count++;
                    }
                }
            }
            // Steps count past the original display itself, so that "after" ads are inserted
            // behind it.
            count++;
            if(adsMap.get(display.getImageUrl() + "_after") != null) {
                for (AdItem item : sortAdsByPosition(adsMap.get(display.getImageUrl() + "_after"))) {
                    StoryDataDisplay adDisplay = createAdDisplay(currentIssue, count, item, display.getCaption());
                    if(adDisplay.getAdItem().getIssuePdfImage()!=null && adDisplay.getAdItem().getIssuePdfImage().getLocalFileUrl().contains(".jpg")) {
                        displays.add(count, adDisplay);
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Non-zero priorities sort in
     * ascending order, and any ad with priority 0 sorts after them. For example, priorities [0, 3,
     * 1] become [1, 3, 0].
     */
    public static ArrayList<AdItem> sortAdsByPosition(ArrayList<AdItem> adsList) {
        Collections.sort(adsList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByIndex((AdItem) lhs, (AdItem) rhs);
            }

            public int compareByIndex(AdItem issue1, AdItem adItem) {
                int result = 0;
                try {
                    if (issue1 != null && adItem != null) {
                        int index1 = issue1.getPriority();
                        int index2 = adItem.getPriority();
                        // When either priority is 0 the comparison is reversed. Comparing 0 with 5
                        // gives a positive result, so the zero-priority ad goes last.
                        if (index1 == 0 || index2 == 0) {
                            result = Integer.valueOf(index2).compareTo(Integer.valueOf(index1));
                        } else {
                            result = Integer.valueOf(index1).compareTo(Integer.valueOf(index2));
                        }
                    }
                } catch (Exception e) {

                }
                return result;
            }
        });
        return adsList;
    }

    /**
     * Groups the issue's ads by "relativeRemoteId_position". Ads that share a key go into one list
     * in their original order, and insertAds sorts that list later.
     */
    private HashMap<Object,ArrayList<AdItem>> groupAdsByKey(Context context, Issue currentIssue) {
        HashMap<Object, ArrayList<AdItem>> map = new HashMap<Object, ArrayList<AdItem>>();
        for (AdItem item : currentIssue.getAdItems()) {
            ArrayList<AdItem> list = map.get(item.getRelativeRemoteId()+"_"+item.getPosition());
            if(list == null) {
                list = new ArrayList<AdItem>();
                map.put(item.getRelativeRemoteId()+"_"+item.getPosition(), list);
            }

            list.add(item);
        }
        return map;
    }

    /**
     * Orders the displays by ascending index. Collections.sort is stable, so the cover (index 0)
     * stays ahead of a story whose order is "0", because the cover was added first.
     */
    private void sortDisplays(ArrayList<StoryDataDisplay> storyDataDisplays) {
        Collections.sort(storyDataDisplays, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByHeight((StoryDataDisplay) lhs, (StoryDataDisplay) rhs);
            }

            public int compareByHeight(StoryDataDisplay article1, StoryDataDisplay article2) {
                int result = 0;
                result = article1.getIndex() - article2.getIndex();
                return result;
            }

        });
    }


    /**
     * The index is the list position the ad is inserted at. Ads are never highlighted, and they
     * carry the caption of the story they sit next to.
     */
    private StoryDataDisplay createAdDisplay(Issue issue, int count, AdItem item, String caption) {
        StoryDataDisplay display = new StoryDataDisplay();
        display.setViewType(StoryDataDisplay.ViewType.ADS);
        display.setHighlighted(false);
        display.setTitle(issue.getId());
        display.setHeader(issue.getIssueName());
        display.setAdItem(item);
        display.setIndex(count);
        display.setCaption(caption);
        return display;
    }

    /**
     * Walks sections in their given order and then stories within each section. Each section's
     * full story list is passed along so addStory can record each story's position within its
     * section.
     */
    private void addStories(ArrayList<StoryDataDisplay> displays, Issue currentIssue, boolean highlighted, int rank, int count, boolean pdfReadMode, List<PDFPage> pdfPages) {
        for(Section section : currentIssue.getSections()) {
            Log.d("Section to load", "is " + section.getId());
            ArrayList<Story> stories = section.getStories();
            for(Story story : stories) {
                addStory(displays, currentIssue, highlighted, rank, count, pdfReadMode, pdfPages, section, story, stories);
            }
        }
    }

    /**
     * A story is added in normal mode, and also in PDF mode when no PDF pages are given. Otherwise
     * it is added only when isStoryInPdf finds a folio match.
     */
    private void addStory(ArrayList<StoryDataDisplay> displays, Issue currentIssue, boolean highlighted, int rank, int count, boolean pdfReadMode, List<PDFPage> pdfPages, Section section, Story story, ArrayList<Story> stories) {
        if(!pdfReadMode) {
            displays.add(createStoryDisplay(highlighted, section, currentIssue, story, rank, count, stories));
        } else {
            if(pdfPages==null || pdfPages.isEmpty()) {
                displays.add(createStoryDisplay(highlighted, section, currentIssue, story, rank, count, stories));
                if(displays.size() >= 10) {
                }
            } else {
                if(isStoryInPdf(story,pdfPages)) {
                    displays.add(createStoryDisplay(highlighted, section, currentIssue, story, rank, count, stories));
                }
            }
        }
    }

    /**
     * Returns true if any of the story's folio numbers equals any page's folio number. Folio
     * strings are split on commas without trimming, so "4,5" checks "4" and "5", while "4, 5"
     * checks "4" and " 5".
     */
    private static boolean isStoryInPdf(Story story, List<PDFPage> pdfPages) {
        try {
            String[] quosFolios = new String[1];
            quosFolios[0] = story.getFolioNumbers();
            if (story.getFolioNumbers().contains(",")) {
                quosFolios = story.getFolioNumbers().split(",");
            }
            for (PDFPage page : pdfPages) {
                for (String folioNumber : quosFolios) {
                    // The folio comparison ignores case.
                    if (page.getFolioNumber().equalsIgnoreCase(folioNumber)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ReaderController", "isStoryMatchedPdfMode exception: " + e);
        }
        return false;
    }

    /**
     * The story id goes into the image URL field, which insertAds later uses as its ad lookup key.
     */
    private StoryDataDisplay createStoryDisplay(boolean highlighted, Section section, Issue currentIssue, Story story, int rank, int count, ArrayList<Story> stories) {
        StoryDataDisplay display = new StoryDataDisplay();
        display.setViewType(StoryDataDisplay.ViewType.STORY_VIEW);
        display.setHighlighted(highlighted);
        display.setSubtitle(section.getId());
        display.setTitle(currentIssue.getId());
        display.setCaption(story.getRealId());
        display.setImageUrl(story.getId());
        display.setCount(count);
        display.setPosition(0);
        display.setColumns(1);
        display.setRank(rank);
        display.setCount(count);
        // The label is the story's position within its section's list, as found by indexOf.
        display.setLabel(stories.indexOf(story) + "");
        // The story order is multiplied by 10 to give the sort index, so order "3" becomes 30. A
        // non-numeric order throws NumberFormatException out of buildDisplayList.
        display.setIndex(Integer.parseInt(story.getOrder()) * 10);
        display.setFooter(story.getThumbnail());
        display.setHeader(story.getTitle());
        return display;
    }

    /**
     * A highlighted cover prefers the full-size URL and falls back to the plain cover URL.
     * Otherwise it prefers the thumbnail and falls back to the plain URL. When both candidates are
     * null, the footer is left unset.
     */
    private StoryDataDisplay createCoverDisplay(boolean highlighted, Issue currentIssue, int rank) {
        StoryDataDisplay display = new StoryDataDisplay();
        display.setViewType(StoryDataDisplay.ViewType.COVER);
        if(highlighted) {
            if (currentIssue.getCoverImageFullUrl() != null) {
                display.setFooter(currentIssue.getCoverImageFullUrl());
            } else if(currentIssue.getCoverImageUrl() != null) {
                display.setFooter(currentIssue.getCoverImageUrl());
            }
        } else {
            if(currentIssue.getCoverImageThumbnailUrl() != null) {
                display.setFooter(currentIssue.getCoverImageThumbnailUrl());
            } else if(currentIssue.getCoverImageUrl() != null) {
                display.setFooter(currentIssue.getCoverImageUrl());
            }
        }
        display.setHighlighted(highlighted);
        // Index 0 makes the cover sort to the front of the list.
        display.setIndex(0);
        display.setRank(rank);
        display.setTitle(currentIssue.getId());
        display.setHeader(currentIssue.getIssueName());
        return display;
    }

}
