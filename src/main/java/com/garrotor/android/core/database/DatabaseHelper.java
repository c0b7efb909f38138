/*
 * Keeps a local SQLite copy of a magazine catalogue (issues, their sections, stories, authors,
 * media, PDF pages and ads), plus per-issue purchase and download flags, bookmarks and banners.
 * Public methods take the object monitor, open the shared connection, work inside a transaction
 * where they write, then close the connection again. The private helpers do none of this: they
 * expect the connection to be open already and run inside the caller's transaction. Issue detail
 * is stored as a tree (sections, then stories, then authors and images), and with foreign keys
 * switched on in onOpen, deleting a section cascades down that tree.
 */
package com.garrotor.android.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garrotor.android.core.feed.FileUtils;
import com.garrotor.android.core.model.AdItem;
import com.garrotor.android.core.model.AdPdfImage;
import com.garrotor.android.core.model.AdsDfp;
import com.garrotor.android.core.model.Author;
import com.garrotor.android.core.model.Banner;
import com.garrotor.android.core.model.BannerListResponse;
import com.garrotor.android.core.model.CoverImage;
import com.garrotor.android.core.model.Issue;
import com.garrotor.android.core.model.PDFPage;
import com.garrotor.android.core.model.Section;
import com.garrotor.android.core.model.Story;
import com.garrotor.android.core.model.StoryImage;
import com.garrotor.android.core.search.SearchResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One helper per process is meant to be obtained through getInstance. Every public entry point in
 * the synchronized family calls open() first and close() in its finally block, so the connection
 * held in the database field lives only for the length of one call.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Lazily created in getInstance and never reset, so later calls return the helper built with
	 * the first Context passed in.
	 */
	private static DatabaseHelper instance;
	/**
	 * File name of the SQLite database handed to SQLiteOpenHelper; changing it starts a fresh,
	 * empty database file.
	 */
	private static String DATABASE_NAME = "AM_Database";
	/**
	 * Current connection, set by open() and closed by close(). Private helpers dereference it
	 * directly, so they must only run while a public method holds it open.
	 */
	private SQLiteDatabase database;
	/**
	 * Used only to resolve the per-issue folder when building each PDF page's destination path in
	 * savePdfPages.
	 */
	private final Context context;
	private final String tag = this.getClass().getSimpleName();

	// receipts
	private final String[] receiptColumns = { "receipt_id", "user_id", "status" };
	private final String[] purchaseColumns = { "receipt_id", "user_id", "sku", "purchase_date", "cancel_date" };
	private final String[] subscriptionColumns = { "receipt_id", "user_id", "date_from", "date_to", "sku" };

	/**
	 * Issue columns are filled from Issue getters whose names often differ from the column names
	 * (for example the price column holds the billing type); saveIssues and readIssues hold the
	 * exact mapping and must be changed together.
	 */
	private static final String ISSUE_TABLE = "ISSUE_TABLE";
	private static final String ISSUE_COLUMN_ID = "ISSUE_ID";
	private static final String ISSUE_NAME = "ISSUE_NAME";
	private static final String ISSUE_MAIN_ID = "ISSUE_MAIN_ID";
	private static final String ISSUE_DETAIL = "ISSUE_DETAIL";
	private static final String ISSUE_PUBLISHED_DATE = "ISSUE_PUBLISHED_DATE";
	private static final String ISSUE_IS_SPECIAL = "ISSUE_IS_SPECIAL";
	private static final String ISSUE_PUBLISHED = "ISSUE_PUBLISHED";
	private static final String ISSUE_COVER_DATE = "ISSUE_COVER_DATE";
	private static final String ISSUE_PRICE = "ISSUE_PRICE";
	private static final String ISSUE_DISCOUNT = "ISSUE_DISCOUNT";
	private static final String ISSUE_PRODUCT_ID = "ISSUE_PRODUCT_ID";
	private static final String ISSUE_IS_PURCHASED = "ISSUE_IS_PURCHASED";
	private static final String ISSUE_COVER_IMAGE_THUMB = "ISSUE_COVER_IMAGE_THUMB";
	private static final String ISSUE_COVER_IMAGE_PORT = "ISSUE_COVER_IMAGE_PORT";
	private static final String ISSUE_COVER_IMAGE_LANDSCAPE = "ISSUE_COVER_IMAGE_LANDSCAPE";
	private static final String ISSUE_CHANNEL = "ISSUE_CHANNEL";
	private static final String ISSUE_HAS_PREVIEW = "ISSUE_HAS_PREVIEW";

	/**
	 * Holds the issue's cover video URL.
	 */
	private static final String ISSUE_VIDEO_URL = "ISSUE_VIDEO_URL";
	private static final String ZENITH_ISSUE_ID = "ZENITH_ISSUE_ID";

	private static final String ISSUE_DESIGN_PACK_ID = "ISSUE_DESIGN_PACK_ID";
	private static final String ISSUE_DESIGN_PACK_VERSION = "ISSUE_DESIGN_PACK_VERSION";
	private static final String ISSUE_DESIGN_PACK_URL = "ISSUE_DESIGN_PACK_URL";
	private static final String ISSUE_READER_VERSION = "ISSUE_READER_VERSION";

	/**
	 * These three names are columns of PDF_TABLE, not of ISSUE_TABLE, despite the prefix.
	 */
	private static final String ISSUE_PDF_PAGE_INDEX = "ISSUE_PDF_PAGE_INDEX";
	private static final String ISSUE_PDF_FOLIO_NUMBER = "ISSUE_PDF_FOLIO_NUMBER";
	private static final String ISSUE_PDF_IS_PREVIEW = "ISSUE_PDF_IS_PREVIEW";

	private static final String ADVERTISE_TABLE = "ADVERTISE_TABLE";
	private static final String ADVERTISE_ID = "ADVERTISE_ID";
	private static final String ADVERTISE_CODE = "ADVERTISE_CODE";
	private static final String ADVERTISE_VERSION = "ADVERTISE_VERSION";
	private static final String ADVERTISE_REMOTE_ID = "ADVERTISE_REMOTE_ID";
	private static final String ADVERTISE_TYPE = "ADVERTISE_TYPE";
	private static final String ADVERTISE_CONTENT = "ADVERTISE_CONTENT";
	private static final String ADVERTISE_POSITION = "ADVERTISE_POSITION";
	private static final String ADVERTISE_RELATIVE_OBJECT_ID = "ADVERTISE_RELATIVE_OBJECT_ID";
	private static final String ADVERTISE_RELATIVE_REMOTE_ID = "ADVERTISE_RELATIVE_REMOTE_ID";
	private static final String ADVERTISE_PRIORITY = "ADVERTISE_PRIORITY";
	private static final String ADVERTISE_ISSUE_ID = "ADVERTISE_ISSUE_ID";

	private static final String BANNER_TABLE = "BANNER_TABLE";
	private static final String BANNER_ID = "BANNER_ID";
	private static final String BANNER_INDEX = "BANNER_INDEX";
	private static final String BANNER_FILE = "BANNER_FILE";
	private static final String BANNER_CHECKSUM = "BANNER_CHECKSUM";
	private static final String BANNER_KEY_PAGE = "BANNER_KEY_PAGE";
	private static final String BANNER_CLICK_URL = "BANNER_CLICK_URL";

	private static final String SECTION_TABLE = "SECTION_TABLE";
	private static final String SECTION_ID = "SECTION_ID";
	private static final String SECTION_NAME = "SECTION_NAME";
	private static final String SECTION_DEFAULT_ISSUE = "SECTION_DEFAULT_ISSUE";
	private static final String SECTION_DEFAULT_LANDSCAPE = "SECTION_DEFAULT_LANDSCAPE";
	private static final String SECTION_DEFAULT_PORTRAIT = "SECTION_DEFAULT_PORTRAIT";
	private static final String SECTION_DESCRIPTION = "SECTION_DESCRIPTION";
	private static final String SECTION_ISSUE_ID = "SECTION_ISSUE_ID";
	private static final String SECTION_LANDSCAPE_VIEW = "SECTION_LANDSCAPE_VIEW";
	private static final String SECTION_PORTRAIT_VIEW = "SECTION_PORTRAIT_VIEW";
	private static final String SECTION_TITLE_COLOR = "SECTION_TITLE_COLOR";
	private static final String SECTION_COVER_IMAGE_LANDSCAPE = "SECTION_COVER_IMAGE_LANDSCAPE";
	private static final String SECTION_COVER_IMAGE_PORTRAIT = "SECTION_COVER_IMAGE_PORTRAIT";

	private static final String SECTION_COVER_VIDEO = "SECTION_COVER_VIDEO";
	private static final String SECTION_ORDER = "SECTION_ORDER";
	private static final String SECTION_IS_COVER_SECTION = "SECTION_IS_COVER_SECTION";

	private static final String SECTION_TYPE = "SECTION_TYPE";

	/**
	 * Several story columns are named for layouts but hold other text: the landscape id and link
	 * columns store summary and credit, the portrait id and link columns store byline and caption.
	 */
	private static final String STORY_TABLE = "STORY_TABLE";
	private static final String STORY_COLUMN_ID = "STORY_ID";
	private static final String REAL_ID = "REAL_ID";
	private static final String STORY_TITLE = "STORY_TITLE";
	private static final String STORY_SUB_TITLE = "STORY_SUB_TITLE";
	private static final String STORY_TAG = "STORY_TAG";
	private static final String STORY_STRAP_LINE = "STORY_STRAP_LINE";
	private static final String STORY_INTRO = "STORY_INTRO";
	private static final String STORY_BODY = "STORY_BODY";
	private static final String STORY_URL_ALIAS = "STORY_URL_ALIAS";
	private static final String STORY_TYPE = "STORY_TYPE";
	private static final String STORY_ORDER = "STORY_ORDER";
	private static final String STORY_FOLIO_NUMBER = "STORY_FOLIO_NUMBER";
	private static final String STORY_FOLIO_NUMBERS = "STORY_FOLIO_NUMBERS";
	private static final String STORY_PDF_PAGE_INDEX = "STORY_PDF_PAGE_INDEX";
	private static final String STORY_THUMB = "STORY_THUMB";
	private static final String STORY_ISSUE_IMAGE = "STORY_ISSUE_IMAGE";
	private static final String STORY_COLOR = "STORY_COLOR";
	private static final String STORY_LAYOUT_PORTRAIT_ID = "STORY_LAYOUT_PORTRAIT_ID";
	private static final String STORY_LAYOUT_PORTRAIT_LINK = "STORY_LAYOUT_PORTRAIT_LINK";
	private static final String STORY_LAYOUT_LANDSCAPE_ID = "STORY_LAYOUT_LANDSCAPE_ID";
	private static final String STORY_LAYOUT_LANDSCAPE_LINK = "STORY_LAYOUT_LANDSCAPE_LINK";
	private static final String STORY_SECTION_ID = "STORY_SECTION_ID";
	private static final String STORY_ISSUE_ID = "STORY_ISSUE_ID";
	private static final String STORY_IS_PREVIEW = "STORY_IS_PREVIEW";

	private static final String PDF_TABLE = "PDF_TABLE";
	private static final String PDF_COLUMN_ID = "PDF_ID";
	private static final String PDF_LINK = "PDF_LINK";
	private static final String PDF_ADS = "PDF_ADS";
	private static final String PDF_ISSUE_ID = "PDF_ISSUE_ID";
	private static final String PDF_CHECKSUM = "PDF_CHECKSUM";
	private static final String PDF_DESTINATION_URL = "PDF_DESTINATION_URL";

	private static final String AUTHOR_TABLE = "AUTHOR_TABLE";
	private static final String AUTHOR_AUTHOR_AUTO_ID = "AUTHOR_AUTHOR_AUTO_ID";
	private static final String AUTHOR_STORY_ID = "AUTHOR_STORY_ID";
	private static final String AUTHOR_ID = "AUTHOR_ID";
	private static final String AUTHOR_NAME = "AUTHOR_NAME";
	private static final String AUTHOR_EMAIL = "AUTHOR_EMAIL";
	private static final String AUTHOR_IS_DEFAULT = "AUTHOR_IS_DEFAULT";

	private static final String IMAGE_TABLE = "IMAGE_TABLE";
	private static final String IMAGE_AUTO_ID = "IMAGE_AUTO_ID";
	private static final String IMAGE_STORY_ID = "IMAGE_STORY_ID";
	private static final String IMAGE_ID = "IMAGE_ID";
	private static final String IMAGE_NAME = "IMAGE_NAME";
	private static final String IMAGE_SOURCE = "IMAGE_SOURCE";
	private static final String IMAGE_CAPTION = "IMAGE_CAPTION";
	private static final String IMAGE_MEDIA_ANNOTATION = "IMAGE_MEDIA_ANNOTATION";
	private static final String IMAGE_MEDIA_CREATOR = "IMAGE_MEDIA_CREATOR";
	private static final String IMAGE_USAGE_LICENSE = "IMAGE_USAGE_LICENSE";
	private static final String IMAGE_URL = "IMAGE_URL";
	private static final String IMAGE_PORTRAIT = "IMAGE_PORTRAIT";
	private static final String IMAGE_WIDTH = "IMAGE_WIDTH";
	private static final String IMAGE_HEIGHT = "IMAGE_HEIGHT";
	private static final String IMAGE_IS_DEFAULT = "IMAGE_IS_DEFAULT";
	private static final String IMAGE_TYPE = "IMAGE_TYPE"; // 0: images, 1: related images, 2: related videos

	private static final String RELATED_APP_TABLE = "RELATED_APP_TABLE";
	private static final String RELATED_APP_ID = "RELATED_APP_ID";
	private static final String RELATED_APP_NAME = "RELATED_APP_NAME";
	private static final String RELATED_APP_DESCRIPTION = "RELATED_APP_DESCRIPTION";
	private static final String RELATED_APP_CLICK_URL = "RELATED_APP_CLICK_URL";
	private static final String RELATED_APP_THUMB_URL = "RELATED_APP_THUMB_URL";

	private static final String BOOKMARK_TABLE = "BOOKMARK_TABLE";
	private static final String BOOKMARK_ISSUE_ID = "BOOKMARK_ISSUE_ID";
	private static final String BOOKMARK_STORY_ID = "BOOKMARK_STORY_ID";

	private static final String CATEGORIES_TABLE = "CATEGORIES_TABLE";
	private static final String CATEGORIES_ID = "CATEGORIES_ID";
	private static final String CATEGORIES_APPLICATION_ID = "CATEGORIES_APPLICATION_ID";
	private static final String CATEGORIES_NAME = "CATEGORIES_NAME";
	private static final String CATEGORIES_DES = "CATEGORIES_DES";
	private static final String CATEGORIES_LANGUAGE = "CATEGORIES_LANGUAGE";
	private static final String CATEGORIES_LOCALE = "CATEGORIES_LOCALE";
	private static final String CATEGORIES_SLUG = "CATEGORIES_SLUG";
	private static final String CATEGORIES_REMOTE_ID = "CATEGORIES_REMOTE_ID";
	private static final String CATEGORIES_PARENT_ID = "CATEGORIES_PARENT_ID";

	/**
	 * One row per issue id, kept apart from ISSUE_TABLE so these flags survive saveIssues, which
	 * deletes and reinserts every issue row. It shares the ISSUE_ID column name with ISSUE_TABLE.
	 */
	private static final String ISSUE_STATE_TABLE = "ISSUE_STATE_TABLE";
	private static final String ISSUE_STATE_IS_DOWNLOADED = "IS_DOWNLOADED";
	private static final String ISSUE_STATE_IS_PURCHASED = "IS_PURCHASED";
	private static final String ISSUE_STATE_IS_DOWNLOADED_PREVIEW = "IS_DOWNLOADED_PREVIEW";

	/**
	 * Schema version 5; when an installed database has a lower version, onUpgrade runs and
	 * rebuilds every table.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 5);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Issue ids are text primary keys, so inserting an issue whose id is already stored fails
		// for that row only. Boolean fields are stored as 0/1 integers and read back with
		// getInt(...) == 1.
		db.execSQL("create table " + ISSUE_TABLE + " (" + ISSUE_COLUMN_ID + " text not null primary key," + ISSUE_NAME + " text," + ISSUE_MAIN_ID + " text," + ISSUE_DETAIL
				+ " text," + ISSUE_PUBLISHED_DATE + " integer default 0," + ISSUE_IS_SPECIAL + " integer default 0," + ISSUE_PUBLISHED + " integer default 0," + ISSUE_COVER_DATE
				+ " integer default 0," + ISSUE_PRICE + " text," + ISSUE_DISCOUNT + " text," + ISSUE_IS_PURCHASED + " integer default 0," + ISSUE_COVER_IMAGE_THUMB + " text,"
				+ ISSUE_COVER_IMAGE_PORT + " text," + ISSUE_COVER_IMAGE_LANDSCAPE + " text," + ISSUE_VIDEO_URL + " text," + ZENITH_ISSUE_ID + " text," + ISSUE_CHANNEL + " text,"
				+ ISSUE_HAS_PREVIEW + " text," + ISSUE_PRODUCT_ID + " text," + ISSUE_DESIGN_PACK_ID + " text," + ISSUE_DESIGN_PACK_URL + " text," + ISSUE_DESIGN_PACK_VERSION + " text,"
				+ ISSUE_READER_VERSION + " text" + ");");
		// PDF_ID is an integer primary key, so SQLite assigns it on insert; pages are tied to
		// their issue only by the PDF_ISSUE_ID text column, with no foreign key.
		String pdfSQL = "create table " + PDF_TABLE + " (" + PDF_COLUMN_ID + " integer primary key," + PDF_ADS + " text," + PDF_ISSUE_ID + " text," + PDF_LINK + " text,"
				+ PDF_CHECKSUM + " text," + PDF_DESTINATION_URL + " text," + ISSUE_PDF_PAGE_INDEX + " integer default 0," + ISSUE_PDF_FOLIO_NUMBER + " text," + ISSUE_PDF_IS_PREVIEW
				+ " integer default 0" + ");";

		db.execSQL(pdfSQL);

		// Ads are keyed by their own text id, so a second ad with an id already present is
		// rejected. The issue they belong to is only recorded in ADVERTISE_ISSUE_ID.
		String advertiseSQL = "create table " + ADVERTISE_TABLE + " (" + ADVERTISE_ID + " text not null primary key," + ADVERTISE_ISSUE_ID + " text," + ADVERTISE_CODE + " text,"
				+ ADVERTISE_RELATIVE_OBJECT_ID + " text," + ADVERTISE_RELATIVE_REMOTE_ID + " text," + ADVERTISE_PRIORITY + " integer," + ADVERTISE_POSITION + " text,"
				+ ADVERTISE_VERSION + " text," + ADVERTISE_REMOTE_ID + " text," + ADVERTISE_TYPE + " text," + ADVERTISE_CONTENT + " text" + ");";
		db.execSQL(advertiseSQL);
		// Sections reference their issue by SECTION_ISSUE_ID without a foreign key; deleteSections
		// removes them by that column.
		String sectionSQL = "create table " + SECTION_TABLE + " (" + SECTION_ID + " text not null primary key," + SECTION_NAME + " text," + SECTION_DEFAULT_ISSUE + " text,"
				+ SECTION_ISSUE_ID + " text not null," + SECTION_LANDSCAPE_VIEW + " text," + SECTION_PORTRAIT_VIEW + " text," + SECTION_TITLE_COLOR + " text," + SECTION_DESCRIPTION
				+ " text," + SECTION_DEFAULT_LANDSCAPE + " text," + SECTION_DEFAULT_PORTRAIT + " text," + SECTION_COVER_IMAGE_LANDSCAPE + " text," + SECTION_COVER_IMAGE_PORTRAIT
				+ " text," + SECTION_COVER_VIDEO + " text," + SECTION_ORDER + " integer default 0," + SECTION_IS_COVER_SECTION + " integer default 0," + SECTION_TYPE + " text" + ");";
		db.execSQL(sectionSQL);
		// With foreign keys enforced, each story needs its section row to exist already, and
		// deleting a section removes its stories through the cascade.
		String storySQL = "create table " + STORY_TABLE + " (" + STORY_COLUMN_ID + " text not null primary key," + STORY_SECTION_ID + " text not null," + STORY_ISSUE_ID + " text,"
				+ REAL_ID + " text," + STORY_TITLE + " text," + STORY_SUB_TITLE + " text," + STORY_TAG + " text," + STORY_STRAP_LINE + " text," + STORY_INTRO + " text," + STORY_BODY
				+ " text," + STORY_URL_ALIAS + " text," + STORY_TYPE + " text," + STORY_ORDER + " text," + STORY_FOLIO_NUMBER + " text," + STORY_FOLIO_NUMBERS + " text,"
				+ STORY_PDF_PAGE_INDEX + " text," + STORY_THUMB + " text," + STORY_ISSUE_IMAGE + " text," + STORY_COLOR + " text," + STORY_LAYOUT_PORTRAIT_ID + " text,"
				+ STORY_LAYOUT_PORTRAIT_LINK + " text," + STORY_LAYOUT_LANDSCAPE_ID + " text," + STORY_LAYOUT_LANDSCAPE_LINK + " text," + STORY_IS_PREVIEW + " integer default 0,"
				+ "foreign key(" + STORY_SECTION_ID + ") references " + SECTION_TABLE + "(" + SECTION_ID + ") ON DELETE CASCADE" + ");";
		db.execSQL(storySQL);
		// Authors hang off stories: inserting one requires the story row, and deleting the story
		// removes its authors.
		String authorSQL = "create table " + AUTHOR_TABLE + " (" + AUTHOR_AUTHOR_AUTO_ID + " integer primary key," + AUTHOR_STORY_ID + " text not null," + AUTHOR_ID + " text,"
				+ AUTHOR_NAME + " text," + AUTHOR_EMAIL + " text," + AUTHOR_IS_DEFAULT + " integer default 0," + "FOREIGN KEY(" + AUTHOR_STORY_ID + ") " + "REFERENCES " + STORY_TABLE + "("
				+ STORY_COLUMN_ID + ") ON DELETE CASCADE)";
		db.execSQL(authorSQL);

		// Images, related images and related videos all live here, told apart by IMAGE_TYPE; like
		// authors they cascade away with their story.
		String imageSQL = "create table " + IMAGE_TABLE + " (" + IMAGE_AUTO_ID + " integer primary key," + IMAGE_STORY_ID + " text not null," + IMAGE_ID + " text," + IMAGE_NAME
				+ " text," + IMAGE_SOURCE + " text," + IMAGE_CAPTION + " text," + IMAGE_MEDIA_ANNOTATION + " text," + IMAGE_MEDIA_CREATOR + " text," + IMAGE_USAGE_LICENSE + " text,"
				+ IMAGE_URL + " text," + IMAGE_PORTRAIT + " integer default 0," + IMAGE_WIDTH + " text," + IMAGE_HEIGHT + " text," + IMAGE_IS_DEFAULT + " integer default 0," + IMAGE_TYPE
				+ " integer default 0," + "FOREIGN KEY(" + IMAGE_STORY_ID + ") " + "REFERENCES " + STORY_TABLE + "(" + STORY_COLUMN_ID + ") ON DELETE CASCADE)";
		db.execSQL(imageSQL);
		String relatedAppSQL = "create table " + RELATED_APP_TABLE + " (" + RELATED_APP_ID + " integer primary key," + RELATED_APP_NAME + " text," + RELATED_APP_DESCRIPTION
				+ " text," + RELATED_APP_CLICK_URL + " text," + RELATED_APP_THUMB_URL + " text" + ");";
		db.execSQL(relatedAppSQL);
		String bannerSQL = "create table " + BANNER_TABLE + " (" + BANNER_ID + " INTEGER PRIMARY KEY," + BANNER_INDEX + " INTEGER DEFAULT 0," + BANNER_FILE + " TEXT," + BANNER_CHECKSUM
				+ " TEXT," + BANNER_KEY_PAGE + " TEXT," + BANNER_CLICK_URL + " TEXT" + ")";
		db.execSQL(bannerSQL);

		// The composite primary key allows each (issue, story) pair at most once, and the foreign
		// key means a bookmark can only point at a story that is stored and disappears when that
		// story is deleted.
		String bookmarkSQL = "create table " + BOOKMARK_TABLE + " (" + BOOKMARK_ISSUE_ID + " text," + BOOKMARK_STORY_ID + " text," + "primary key (" + BOOKMARK_ISSUE_ID + ","
				+ BOOKMARK_STORY_ID + ")" + ", foreign key(" + BOOKMARK_STORY_ID + ") references " + STORY_TABLE + "(" + STORY_COLUMN_ID + ") ON DELETE CASCADE" + ");";
		db.execSQL(bookmarkSQL);

		// Created with the schema, but no method here reads or writes this table.
		String categoriesSQL = "create table " + CATEGORIES_TABLE + " (" + CATEGORIES_ID + " INTEGER PRIMARY KEY," + CATEGORIES_APPLICATION_ID + " INTEGER DEFAULT 0,"
				+ CATEGORIES_NAME + " TEXT," + CATEGORIES_DES + " TEXT," + CATEGORIES_LANGUAGE + " TEXT," + CATEGORIES_LOCALE + " TEXT," + CATEGORIES_SLUG + " TEXT,"
				+ CATEGORIES_REMOTE_ID + " TEXT," + CATEGORIES_PARENT_ID + " INTEGER DEFAULT 0" + ")";
		db.execSQL(categoriesSQL);

		// ISSUE STATE TABLE
		String insertBlankIssueStateTableTrigger = "CREATE TRIGGER INSERT_BLANK_ISSUE_STATE_RECORD AFTER INSERT ON " + ISSUE_TABLE + " BEGIN" + " INSERT OR IGNORE INTO "
				+ ISSUE_STATE_TABLE + " (" + ISSUE_COLUMN_ID + "," + ISSUE_STATE_IS_DOWNLOADED + "," + ISSUE_STATE_IS_PURCHASED + "," + ISSUE_STATE_IS_DOWNLOADED_PREVIEW + ")"
				+ " VALUES(NEW." + ISSUE_COLUMN_ID + ", 0, 0, 0);  END";
		// After every issue insert the trigger adds a blank state row (all flags 0) for that id.
		// INSERT OR IGNORE keeps an existing state row untouched, so when saveIssues reinserts an
		// issue its purchase and download flags carry over.
		db.execSQL(insertBlankIssueStateTableTrigger);

		// Column order here differs from the trigger's insert list; the trigger names its columns
		// explicitly, so the order does not matter.
		String issueStateTableSQL = "CREATE TABLE " + ISSUE_STATE_TABLE + "(" + ISSUE_COLUMN_ID + " TEXT NOT NULL PRIMARY KEY," + ISSUE_STATE_IS_DOWNLOADED + " INTEGER DEFAULT 0,"
				+ ISSUE_STATE_IS_DOWNLOADED_PREVIEW + " INTEGER DEFAULT 0," + ISSUE_STATE_IS_PURCHASED + " INTEGER DEFAULT 0" + ");";
		db.execSQL(issueStateTableSQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade is destructive: all catalogue content, bookmarks and the purchase and
		// download flags are dropped and onCreate rebuilds empty tables.
		db.execSQL("DROP TABLE IF EXISTS " + ISSUE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PDF_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ADVERTISE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + SECTION_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + STORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + AUTHOR_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + IMAGE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + RELATED_APP_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + BANNER_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CATEGORIES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + RELATED_APP_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ISSUE_STATE_TABLE);

		// Rebuilding runs the whole of onCreate, including the issue-state trigger, inside the
		// upgrade's own transaction.
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// SQLite leaves foreign keys off by default per connection, so this must run on each open
		// for the ON DELETE CASCADE clauses to take effect.
		db.execSQL("PRAGMA foreign_keys=ON;");
	}

	/**
	 * Reuses the live connection when there is one, so nested calls (for example getIssue calling
	 * getAds) share the same connection and transaction.
	 */
	public synchronized DatabaseHelper open() {
		if (!isOpen())
			database = getWritableDatabase();

		return this;
	}

	/**
	 * Null-safe: false before the first open and after close().
	 */
	public synchronized boolean isOpen() {
		return (database != null && database.isOpen());
	}

	@Override
	public synchronized void close() {
		if (this.isOpen()) {
			database.close();
		}
	}

	/**
	 * Not synchronized itself, so the first-use check relies on callers not racing on creation.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}

		return instance;
	}

	/**
	 * Replaces the whole issue list in one transaction: delete all issue rows, then insert one per
	 * Issue. Returns false for a null or empty list without touching stored data, true once the
	 * transaction is marked successful, and false if any step throws (the delete is then rolled
	 * back).
	 */
	public boolean saveIssues(ArrayList<Issue> issues) {
		synchronized (this) {
			if (issues == null || (issues != null && issues.size() <= 0))
				return false;

			try {
				open();
				database.beginTransaction();
				// Deleting issue rows does not touch ISSUE_STATE_TABLE, sections, stories or PDF
				// pages, which are keyed by issue id only; they stay until replaced through
				// saveIssueDetail or deleteIssue.
				database.delete(ISSUE_TABLE, null, null);
				for (Issue issue : issues) {
					ContentValues values = new ContentValues();

					values.put(ISSUE_COLUMN_ID, issue.getId());
					values.put(ISSUE_NAME, issue.getIssueName());
					values.put(ISSUE_COVER_DATE, issue.getCoverDate());
					values.put(ISSUE_PUBLISHED_DATE, issue.getPublishedDate());
					values.put(ISSUE_PUBLISHED, issue.isPublished());
					values.put(ISSUE_DETAIL, issue.getDetail());
					values.put(ISSUE_CHANNEL, issue.getChannel());
					values.put(ISSUE_IS_SPECIAL, issue.isSpecial());
					values.put(ISSUE_MAIN_ID, issue.getDefaultIssue());
					// Cover columns are cross-mapped: THUMB holds the cover image URL, PORT the
					// thumbnail URL and LANDSCAPE the full URL; readIssues mirrors this.
					values.put(ISSUE_COVER_IMAGE_THUMB, issue.getCoverImageUrl());
					values.put(ISSUE_COVER_IMAGE_PORT, issue.getCoverImageThumbnailUrl());
					values.put(ISSUE_COVER_IMAGE_LANDSCAPE, issue.getCoverImageFullUrl());

					values.put(ISSUE_VIDEO_URL, issue.getCoverVideo());
					values.put(ZENITH_ISSUE_ID, issue.getZenithIssueId());
					values.put(ISSUE_PRICE, issue.getBillingType());
					values.put(ISSUE_DISCOUNT, issue.getBillingCode());
					values.put(ISSUE_IS_PURCHASED, issue.isBillingEnabled());
					values.put(ISSUE_PRODUCT_ID, issue.getDigitalPricingProductId());
					values.put(ISSUE_HAS_PREVIEW, issue.isHasPreviews());

					values.put(ISSUE_DESIGN_PACK_ID, issue.getPreferredDesignId());
					values.put(ISSUE_DESIGN_PACK_URL, issue.getPreferredDesignUrl());
					values.put(ISSUE_DESIGN_PACK_VERSION, issue.getPreferredDesignVersion());
					values.put(ISSUE_READER_VERSION, issue.getPreferredReaderVersion());

					// A row that fails (for example a duplicate id within the list) makes insert
					// return -1 without throwing, so the remaining issues are still stored.
					database.insert(ISSUE_TABLE, null, values);
				}
				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				close();
			}
		}// end synchronized

		return false;
	}

	/**
	 * Rewrites only the four design-pack and reader-version columns of one issue row. It does not
	 * open or close the connection, so it works only while a caller holds it open; saveIssueDetail
	 * calls it inside its own transaction, making this a nested transaction.
	 */
	public boolean updateIssueDesignPack(Issue issue) {
		synchronized (this) {
			if (issue == null) {
				database.endTransaction();
				return false;
			}
			try {
				database.beginTransaction();
				ContentValues values = new ContentValues();
				values.put(ISSUE_DESIGN_PACK_ID, issue.getPreferredDesignId());
				values.put(ISSUE_DESIGN_PACK_URL, issue.getPreferredDesignUrl());
				values.put(ISSUE_DESIGN_PACK_VERSION, issue.getPreferredDesignVersion());
				values.put(ISSUE_READER_VERSION, issue.getPreferredReaderVersion());
				// An issue id with no stored row updates nothing, yet the method still returns
				// true.
				database.update(ISSUE_TABLE, values, ISSUE_COLUMN_ID + "=?", new String[] { String.valueOf(issue.getId()) });
				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}// end synchronized
		return false;

	}

	/**
	 * Rebuilds the purchased flags from a full list: first every state row is set to 0, then each
	 * listed id is set to 1. For stored ids A, B, C with A purchased, calling with [B, D] leaves
	 * A=0, B=1, C=0, and D is ignored because it has no state row. A null or empty list returns
	 * false and leaves the flags as they were.
	 */
	public boolean setPurchasedIssues(ArrayList<String> issueIds) {
		synchronized (this) {
			if (issueIds == null || (issueIds != null && issueIds.size() <= 0))
				return false;

			try {
				open();
				database.beginTransaction();
				ContentValues values = new ContentValues();
				values.put(ISSUE_STATE_IS_PURCHASED, 0);
				database.update(ISSUE_STATE_TABLE, values, null, null);
				for (String issueId : issueIds) {
					ContentValues issueValues = new ContentValues();
					issueValues.put(ISSUE_STATE_IS_PURCHASED, 1);
					database.update(ISSUE_STATE_TABLE, issueValues, ISSUE_COLUMN_ID + "=?", new String[] { issueId });
				}
				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				close();
			}
		}// end synchronized

		return false;
	}

	/**
	 * Sets the downloaded flag and always clears the preview-downloaded flag at the same time.
	 * Returns true only if a state row exists for the id.
	 */
	public boolean setIssueDownloaded(String issueId, boolean isDownloaded) {
		synchronized (this) {
			try {
				open();
				ContentValues values = new ContentValues();
				values.put(ISSUE_STATE_IS_DOWNLOADED, isDownloaded);
				values.put(ISSUE_STATE_IS_DOWNLOADED_PREVIEW, false);
				return database.update(ISSUE_STATE_TABLE, values, ISSUE_COLUMN_ID + "=?", new String[] { issueId }) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}// end synchronized
		return false;
	}

	/**
	 * Same update as setIssueDownloaded but without open, close or locking, for use inside
	 * deleteIssue's transaction.
	 */
	private boolean updateDownloadedState(String issueId, boolean isDownloaded) {
		ContentValues values = new ContentValues();
		values.put(ISSUE_STATE_IS_DOWNLOADED, isDownloaded);
		values.put(ISSUE_STATE_IS_DOWNLOADED_PREVIEW, false);
		return database.update(ISSUE_STATE_TABLE, values, ISSUE_COLUMN_ID + "=?", new String[] { issueId }) > 0;
	}

	/**
	 * Touches only the preview flag, leaving the full download flag as it is; returns false when
	 * no state row matches the id.
	 */
	public boolean setIssuePreviewDownloaded(String issueId, boolean isDownloaded) {
		synchronized (this) {
			try {
				open();
				ContentValues values = new ContentValues();
				values.put(ISSUE_STATE_IS_DOWNLOADED_PREVIEW, isDownloaded);
				return database.update(ISSUE_STATE_TABLE, values, ISSUE_COLUMN_ID + "=?", new String[] { issueId }) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
		return false;
	}

	/**
	 * Clears all three flags on every state row; returns true if at least one row existed.
	 */
	public boolean resetIssueStates() {
		synchronized (this) {
			try {
				open();
				ContentValues values = new ContentValues();
				values.put(ISSUE_STATE_IS_DOWNLOADED_PREVIEW, false);
				values.put(ISSUE_STATE_IS_DOWNLOADED, false);
				values.put(ISSUE_STATE_IS_DOWNLOADED_PREVIEW, false);
				values.put(ISSUE_STATE_IS_DOWNLOADED, false);
				values.put(ISSUE_STATE_IS_PURCHASED, false);
				return database.update(ISSUE_STATE_TABLE, values, null, null) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
		return false;
	}

	/**
	 * Returns every stored issue row in query order (no ORDER BY), an empty list when there are
	 * none, and null if the query fails.
	 */
	public ArrayList<Issue> getIssues() {
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<Issue> issues = null;
			try {
				open();
				cursor = database.rawQuery("select * from " + ISSUE_TABLE, null);
				issues = readIssues(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();

				if (cursor != null)
					cursor.close();
			}
			return issues;
		}// end synchronized
	}

	/**
	 * Each of the three id getters returns an empty list when no flag is set and null if the query
	 * throws, so callers must tell the two apart.
	 */
	public ArrayList<String> getPurchasedIssueIds() {
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<String> results = null;
			try {
				open();
				cursor = database.rawQuery("select " + ISSUE_COLUMN_ID + " from " + ISSUE_STATE_TABLE + " where " + ISSUE_STATE_IS_PURCHASED + "=1", null);
				results = new ArrayList<String>();
				if (cursor != null && cursor.moveToFirst()) {
					do {
						results.add(cursor.getString(cursor.getColumnIndex(ISSUE_COLUMN_ID)));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			} finally {
				close();
				if (cursor != null)
					cursor.close();
			}
			return results;
		}// end synchronized
	}

	public ArrayList<String> getDownloadedIssueIds() {
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<String> results = null;
			try {
				open();
				cursor = database.rawQuery("select " + ISSUE_COLUMN_ID + " from " + ISSUE_STATE_TABLE + " where " + ISSUE_STATE_IS_DOWNLOADED + "=1", null);
				results = new ArrayList<String>();
				if (cursor != null && cursor.moveToFirst()) {
					do {
						results.add(cursor.getString(cursor.getColumnIndex(ISSUE_COLUMN_ID)));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			} finally {
				close();
				if (cursor != null)
					cursor.close();
			}
			return results;
		}// end synchronized
	}

	public ArrayList<String> getDownloadedPreviewIssueIds() {
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<String> results = null;
			try {
				open();
				cursor = database.rawQuery("select " + ISSUE_COLUMN_ID + " from " + ISSUE_STATE_TABLE + " where " + ISSUE_STATE_IS_DOWNLOADED_PREVIEW + "=1", null);
				results = new ArrayList<String>();

				if (cursor != null && cursor.moveToFirst()) {
					do {
						results.add(cursor.getString(cursor.getColumnIndex(ISSUE_COLUMN_ID)));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			} finally {
				close();
				if (cursor != null)
					cursor.close();
			}
			return results;
		}// end synchronized
	}

	/**
	 * Stores the full content of one issue in a single transaction: it wipes the issue's sections
	 * (cascading to stories, authors, images and their bookmarks) and PDF pages, then rewrites
	 * them. The issue row itself is not inserted here; only an existing row is updated. The passed
	 * Issue is returned, mutated, even if saving failed.
	 */
	public Issue saveIssueDetail(Issue issue) {
		synchronized (this) {
			Cursor cursor = null;
			long start = Calendar.getInstance().getTimeInMillis();

			try {
				open();
				database.beginTransaction();
				/** delete sections & stories & pdf pages */
				clearIssueContent(issue.getId());
				// Must read the stored row before any writes so the cover URLs below come from the
				// catalogue saved by saveIssues.
				cursor = database.rawQuery("select * from " + ISSUE_TABLE + " where " + ISSUE_COLUMN_ID + "=?", new String[] { String.valueOf(issue.getId()) });
				if (cursor.moveToFirst()) {
					updateIssueDesignPack(issue);
					Issue prevIssue = readIssues(cursor).get(0);
					// The stored cover URLs replace whatever the incoming issue carried, and the
					// cover image URL is then written into every story as its issue image.
					issue.setCoverImageUrl(prevIssue.getCoverImageUrl());
					issue.setCoverImageFullUrl(prevIssue.getCoverImageFullUrl());
					issue.setCoverImageThumbnailUrl(prevIssue.getCoverImageThumbnailUrl());
				}
				/** save pdf */
				ArrayList<PDFPage> pages = issue.getPdfPages();
				// Pages are written before sections; the two are independent tables, so this order
				// is only for grouping.
				if (pages != null && pages.size() > 0) {
					savePdfPages(pages, issue.getId());
				}
				/** save sections */
				ArrayList<Section> sections = issue.getSections();

				if (sections != null && sections.size() > 0) {
					// When no issue row existed, the incoming issue's own cover URL is passed down
					// instead.
					saveSections(sections, issue.getId(), issue.getCoverImageUrl());
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				close();
				if (cursor != null)
					cursor.close();
				// Elapsed milliseconds, logged whether or not the save succeeded.
				long total = Calendar.getInstance().getTimeInMillis() - start;
				Log.e("insertIssueDetail", "take " + total);
			}

			return issue;
		}// end synchronized
	}

	/**
	 * Rebuilds one issue with its PDF pages, sections (each with its stories) and ads. Returns
	 * null when the id is not stored or any read throws.
	 */
	public Issue getIssue(String issueId) {
		synchronized (this) {
			Cursor cursor = null;
			Issue issue = null;
			try {
				open();
				// A read-only transaction, so every nested read sees the same state; it is ended
				// without setTransactionSuccessful, which only rolls back writes and none are
				// made.
				database.beginTransaction();
				cursor = database.rawQuery("select * from " + ISSUE_TABLE + " where " + ISSUE_COLUMN_ID + "=?", new String[] { issueId });

				// readIssues closes the cursor after reading, so nothing else may be read from it
				// afterwards.
				if (cursor.moveToFirst()) {
					issue = readIssues(cursor).get(0);
					issue.setPdfPages(readPdfPages(issueId));
					issue.setSections(readSections(issueId));
					issue.setAdItems(getAds(issueId));
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				issue = null;
			} finally {
				database.endTransaction();
				close();
				if (cursor != null)
					cursor.close();
			}
			return issue;
		}// end synchronized
	}

	/**
	 * Removes an issue's downloaded content, ads and bookmarks and clears its download flags, all
	 * in one transaction. The ISSUE_TABLE row and the purchased flag are kept, so the issue still
	 * appears in getIssues.
	 */
	public boolean deleteIssue(String issueId) {
		synchronized (this) {
			try {
				open();
				database.beginTransaction();

				// Deleting the sections cascades to stories, and through them to authors, images
				// and bookmarks; the explicit bookmark delete below also catches bookmarks filed
				// under this issue id.
				clearIssueContent(issueId);
				deleteAds(issueId);
				deleteBookmarksForIssue(issueId);
				updateDownloadedState(issueId, false);

				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				close();
			}
		}// end synchronized

		return false;
	}

	/**
	 * Relies on the caller's open connection and transaction. Stories need no separate delete
	 * because the cascade from sections removes them.
	 */
	public void clearIssueContent(String issueId) {
		deleteSections(issueId);
		deletePdfPages(issueId);
	}

	/**
	 * Reads every row from the first one, whatever the cursor's current position, and closes the
	 * cursor before returning; an empty cursor gives an empty list.
	 */
	private ArrayList<Issue> readIssues(Cursor cursor) {
		ArrayList<Issue> issues = new ArrayList<Issue>();
		if (cursor.moveToFirst()) {
			do {
				Issue issue = new Issue();
				issue.setId(cursor.getString(cursor.getColumnIndex(ISSUE_COLUMN_ID)));
				issue.setIssueName(cursor.getString(cursor.getColumnIndex(ISSUE_NAME)));
				issue.setCoverDate(cursor.getLong(cursor.getColumnIndex(ISSUE_COVER_DATE)));
				issue.setPublishedDate(cursor.getLong(cursor.getColumnIndex(ISSUE_PUBLISHED_DATE)));
				issue.setPublished(cursor.getInt(cursor.getColumnIndex(ISSUE_PUBLISHED)) == 1);
				issue.setDetail(cursor.getString(cursor.getColumnIndex(ISSUE_DETAIL)));
				issue.setChannel(cursor.getString(cursor.getColumnIndex(ISSUE_CHANNEL)));
				issue.setSpecial(cursor.getInt(cursor.getColumnIndex(ISSUE_IS_SPECIAL)) == 1);
				issue.setDefaultIssue(cursor.getString(cursor.getColumnIndex(ISSUE_MAIN_ID)));
				issue.setCoverImageUrl(cursor.getString(cursor.getColumnIndex(ISSUE_COVER_IMAGE_THUMB)));
				issue.setCoverImageThumbnailUrl(cursor.getString(cursor.getColumnIndex(ISSUE_COVER_IMAGE_PORT)));
				issue.setCoverImageFullUrl(cursor.getString(cursor.getColumnIndex(ISSUE_COVER_IMAGE_LANDSCAPE)));

				issue.setCoverVideo(cursor.getString(cursor.getColumnIndex(ISSUE_VIDEO_URL)));

				issue.setZenithIssueId(cursor.getString(cursor.getColumnIndex(ZENITH_ISSUE_ID)));
				// Billing fields come back from the price, discount and purchased columns in the
				// same cross-mapping saveIssues uses.
				issue.setBillingType(cursor.getString(cursor.getColumnIndex(ISSUE_PRICE)));
				issue.setBillingCode(cursor.getString(cursor.getColumnIndex(ISSUE_DISCOUNT)));
				issue.setBillingEnabled(cursor.getInt(cursor.getColumnIndex(ISSUE_IS_PURCHASED)) == 1);
				issue.setDigitalPricingProductId(cursor.getString(cursor.getColumnIndex(ISSUE_PRODUCT_ID)));
				// ISSUE_HAS_PREVIEW is a text column, but the boolean stored as 0/1 reads back
				// correctly with getInt.
				issue.setHasPreviews(cursor.getInt(cursor.getColumnIndex(ISSUE_HAS_PREVIEW)) == 1);
				issue.setDesignPackId(cursor.getString(cursor.getColumnIndex(ISSUE_DESIGN_PACK_ID)));
				issue.setDesignPackUrl(cursor.getString(cursor.getColumnIndex(ISSUE_DESIGN_PACK_URL)));
				issue.setDesignPackVersion(cursor.getString(cursor.getColumnIndex(ISSUE_DESIGN_PACK_VERSION)));
				issue.setDesignPackReaderVersion(cursor.getString(cursor.getColumnIndex(ISSUE_READER_VERSION)));
				issues.add(issue);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return issues;

	}

	/**
	 * Replaces all ads of one issue: the old ones are deleted and the new list inserted in one
	 * transaction. A null list throws inside the try, so the method returns false and the delete
	 * is rolled back.
	 */
	public boolean saveAds(ArrayList<AdItem> ads, String issueId) {
		synchronized (this) {
			long start = Calendar.getInstance().getTimeInMillis();

			try {
				open();
				database.beginTransaction();

				// Only this issue's ads are removed; ads of other issues stay.
				deleteAds(issueId);
				for (AdItem ad : ads) {
					ContentValues values = new ContentValues();

					values.put(ADVERTISE_ID, ad.getAdId());
					values.put(ADVERTISE_CODE, ad.getAdvertiseCode());
					values.put(ADVERTISE_VERSION, ad.getVersion());
					values.put(ADVERTISE_REMOTE_ID, ad.getRemoteId());
					values.put(ADVERTISE_TYPE, ad.getAdsType());
					Gson gson = new Gson();
					String adsObj;
					// The type match is case-insensitive: "google_dfp" in any case stores the DFP
					// payload, any other type stores the PDF-image payload, each serialized to
					// JSON with Gson. getAds and getIssueAds use the same test to pick the class
					// to deserialize.
					if (ad.getAdsType().equalsIgnoreCase("google_dfp"))
						adsObj = gson.toJson(ad.getGoogleDfp());
					else
						adsObj = gson.toJson(ad.getIssuePdfImage());

					Log.i(tag, "content ads insert: " + adsObj);

					values.put(ADVERTISE_CONTENT, adsObj);
					values.put(ADVERTISE_POSITION, ad.getPosition());
					values.put(ADVERTISE_RELATIVE_OBJECT_ID, ad.getRelativeObjectId());
					values.put(ADVERTISE_RELATIVE_REMOTE_ID, ad.getRelativeRemoteId());
					values.put(ADVERTISE_PRIORITY, ad.getPriority());
					values.put(ADVERTISE_ISSUE_ID, issueId);

					// An ad id already stored (from another issue) makes insert return -1, so that
					// ad is silently skipped.
					database.insert(ADVERTISE_TABLE, null, values);
				}
				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				close();

				long total = Calendar.getInstance().getTimeInMillis() - start;
				Log.e("insertAds", "take " + total);
			}
			return false;
		}
	}

	/**
	 * No locking or open; runs inside saveAds' or deleteIssue's transaction. Returns true if at
	 * least one row was removed.
	 */
	private boolean deleteAds(String issueId) {
		String[] data = { issueId };
		return database.delete(ADVERTISE_TABLE, ADVERTISE_ISSUE_ID + "=?", data) > 0;
	}

	/**
	 * Unlike getIssueAds it leaves the connection open, because getIssue calls it in the middle of
	 * its own transaction and closes afterwards. Called alone it still needs a matching close
	 * later.
	 */
	public ArrayList<AdItem> getAds(String issueId) {
		open();
		// Nested inside getIssue's transaction when called from there; endTransaction below ends
		// only this nested level.
		database.beginTransaction();
		String query = "select * from " + ADVERTISE_TABLE + " where " + ADVERTISE_ISSUE_ID + "=?";
		Cursor cursor = database.rawQuery(query, new String[] { issueId });
		ArrayList<AdItem> ads = new ArrayList<AdItem>();
		if (cursor.moveToFirst()) {
			do {
				AdItem ad = new AdItem();
				ad.setAdId(cursor.getString(cursor.getColumnIndex(ADVERTISE_ID)));
				ad.setAdvertiseCode(cursor.getString(cursor.getColumnIndex(ADVERTISE_CODE)));
				ad.setVersion(cursor.getString(cursor.getColumnIndex(ADVERTISE_VERSION)));
				ad.setRemoteId(cursor.getString(cursor.getColumnIndex(ADVERTISE_REMOTE_ID)));
				ad.setAdsType(cursor.getString(cursor.getColumnIndex(ADVERTISE_TYPE)));
				Gson gson = new Gson();
				if (ad.getAdsType().equalsIgnoreCase("google_dfp"))
					ad.setGoogleDfp(gson.fromJson(cursor.getString(cursor.getColumnIndex(ADVERTISE_CONTENT)), AdsDfp.class));
				else
					ad.setIssuePdfImage(gson.fromJson(cursor.getString(cursor.getColumnIndex(ADVERTISE_CONTENT)), AdPdfImage.class));

				ad.setPosition(cursor.getString(cursor.getColumnIndex(ADVERTISE_POSITION)));
				ad.setRelativeObjectId(cursor.getString(cursor.getColumnIndex(ADVERTISE_RELATIVE_OBJECT_ID)));
				ad.setRelativeRemoteId(cursor.getString(cursor.getColumnIndex(ADVERTISE_RELATIVE_REMOTE_ID)));
				ad.setPriority(cursor.getInt(cursor.getColumnIndex(ADVERTISE_PRIORITY)));
				// Each rebuilt ad carries the issue id in its title field.
				ad.setTitle(issueId);
				ads.add(ad);

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.endTransaction();
		return ads;
	}

	/**
	 * Same read as getAds, but it closes the connection when done, so it suits a standalone call
	 * and must not be used inside another open operation such as getIssue.
	 */
	public ArrayList<AdItem> getIssueAds(String issueId) {
		String query = "select * from " + ADVERTISE_TABLE + " where " + ADVERTISE_ISSUE_ID + "=?";
		open();
		database.beginTransaction();
		Cursor cursor = database.rawQuery(query, new String[] { issueId });
		ArrayList<AdItem> ads = new ArrayList<AdItem>();
		if (cursor.moveToFirst()) {
			do {
				AdItem ad = new AdItem();
				ad.setAdId(cursor.getString(cursor.getColumnIndex(ADVERTISE_ID)));
				ad.setAdvertiseCode(cursor.getString(cursor.getColumnIndex(ADVERTISE_CODE)));
				ad.setVersion(cursor.getString(cursor.getColumnIndex(ADVERTISE_VERSION)));
				ad.setRemoteId(cursor.getString(cursor.getColumnIndex(ADVERTISE_REMOTE_ID)));
				ad.setAdsType(cursor.getString(cursor.getColumnIndex(ADVERTISE_TYPE)));
				Gson gson = new Gson();
				if (ad.getAdsType().equalsIgnoreCase("google_dfp"))
					ad.setGoogleDfp(gson.fromJson(cursor.getString(cursor.getColumnIndex(ADVERTISE_CONTENT)), AdsDfp.class));
				else
					ad.setIssuePdfImage(gson.fromJson(cursor.getString(cursor.getColumnIndex(ADVERTISE_CONTENT)), AdPdfImage.class));

				ad.setPosition(cursor.getString(cursor.getColumnIndex(ADVERTISE_POSITION)));
				ad.setRelativeObjectId(cursor.getString(cursor.getColumnIndex(ADVERTISE_RELATIVE_OBJECT_ID)));
				ad.setRelativeRemoteId(cursor.getString(cursor.getColumnIndex(ADVERTISE_RELATIVE_REMOTE_ID)));
				ad.setPriority(cursor.getInt(cursor.getColumnIndex(ADVERTISE_PRIORITY)));
				ad.setTitle(issueId);
				ads.add(ad);

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.endTransaction();
		close();
		return ads;
	}

	/**
	 * Inserts one PDF_TABLE row per page under the caller's transaction. The page's ad numbers are
	 * flattened to a comma-terminated string: ads {12, 5} become "12,5,"; a null array becomes the
	 * empty string.
	 */
	private void savePdfPages(ArrayList<PDFPage> pages, String issueId) {
		for (PDFPage page : pages) {
			ContentValues values = new ContentValues();
			values.put(ISSUE_PDF_PAGE_INDEX, page.getPageIndex());
			values.put(ISSUE_PDF_FOLIO_NUMBER, page.getFolioNumber());
			values.put(PDF_LINK, page.getFile());
			values.put(PDF_CHECKSUM, page.getChecksum());
			values.put(PDF_ISSUE_ID, issueId);
			values.put(ISSUE_PDF_IS_PREVIEW, page.isPreview());

			/** check ads on pdf pages */
			String adsString = "";
			if (page.getAds() == null) {
				values.put(PDF_ADS, "");
			} else {
				for (int adItem : page.getAds()) {
					adsString += adItem + ",";
				}
			}
			values.put(PDF_ADS, adsString);

			// The local path is the issue's folder plus the file-name part of the page's file;
			// readPdfPages hands it back as the page path.
			values.put(PDF_DESTINATION_URL, FileUtils.getIssueDir(context, issueId) + "/" + FileUtils.getFileName(page.getFile()));
			database.insert(PDF_TABLE, null, values);
		}
	}

	private boolean deletePdfPages(String issueId) {
		String[] data = { issueId };
		return database.delete(PDF_TABLE, PDF_ISSUE_ID + "=?", data) > 0;
	}

	/**
	 * Rebuilds an issue's pages in the order SQLite returns them; there is no ORDER BY on the page
	 * index.
	 */
	private ArrayList<PDFPage> readPdfPages(String issueId) {

		String query = "select * from " + PDF_TABLE + " where " + PDF_ISSUE_ID + "=?";
		Cursor cursor = database.rawQuery(query, new String[] { issueId });
		ArrayList<PDFPage> pages = new ArrayList<PDFPage>();
		if (cursor.moveToFirst()) {
			do {
				PDFPage page = new PDFPage();

				page.setPageIndex(cursor.getInt(cursor.getColumnIndex(ISSUE_PDF_PAGE_INDEX)));
				page.setFolioNumber(cursor.getString(cursor.getColumnIndex(ISSUE_PDF_FOLIO_NUMBER)));
				page.setFile(cursor.getString(cursor.getColumnIndex(PDF_LINK)));
				page.setPath(cursor.getString(cursor.getColumnIndex(PDF_DESTINATION_URL)));
				page.setChecksum(cursor.getString(cursor.getColumnIndex(PDF_CHECKSUM)));
				page.setLabel(cursor.getString(cursor.getColumnIndex(PDF_ISSUE_ID)));
				// Never null for rows written by savePdfPages, which always stores a string,
				// possibly empty.
				String ad = cursor.getString(cursor.getColumnIndex(PDF_ADS));
				/** split for adding */
				int[] ads = new int[3];

				List<String> adLists = new ArrayList<String>();
				// Split drops the trailing empty piece, so "12,5," gives ["12","5"] and the array
				// becomes {12, 5, 0}. At most three numbers are kept; a fourth and later are
				// ignored, and an empty string leaves {0, 0, 0}.
				if (!ad.isEmpty()) {
					String[] adStringLists = ad.split(",");
					for (String str : adStringLists) {
						adLists.add(str);
					}

					for (int index = 0; index < adLists.size() && index < ads.length; index++) {
						ads[index] = Integer.parseInt(adLists.get(index));
					}
				}
				page.setAds(ads);

				page.setPreview(cursor.getInt(cursor.getColumnIndex(ISSUE_PDF_IS_PREVIEW)) == 1);

				pages.add(page);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return pages;
	}

	/**
	 * Inserts each section and then its stories. The section row has to exist first because
	 * stories reference it through an enforced foreign key.
	 */
	private void saveSections(ArrayList<Section> sections, String issueId, String issueImage) {

		for (Section section : sections) {
			ContentValues values = new ContentValues();

			values.put(SECTION_ID, section.getId());
			values.put(SECTION_NAME, section.getSectionName());
			values.put(SECTION_DEFAULT_ISSUE, section.getDefaultIssueSection());
			values.put(SECTION_LANDSCAPE_VIEW, section.getLandscapeView());
			values.put(SECTION_PORTRAIT_VIEW, section.getPortraitView());
			values.put(SECTION_TITLE_COLOR, section.getTitleColor());
			values.put(SECTION_DESCRIPTION, section.getDescription());
			values.put(SECTION_DEFAULT_LANDSCAPE, section.getDefaultLandscape());
			values.put(SECTION_DEFAULT_PORTRAIT, section.getDefaultPortrait());
			// Cross-mapped: the landscape cover column holds the section title and the portrait
			// cover column the subtitle; readSections maps them back the same way.
			values.put(SECTION_COVER_IMAGE_LANDSCAPE, section.getSectionTitle());
			values.put(SECTION_COVER_IMAGE_PORTRAIT, section.getSectionSubtitle());
			values.put(SECTION_COVER_VIDEO, section.getCoverVideo());
			values.put(SECTION_ORDER, section.getOrder());
			// The cover-section column stores the section's visible flag.
			values.put(SECTION_IS_COVER_SECTION, section.isVisible());
			values.put(SECTION_TYPE, section.getType());
			values.put(SECTION_ISSUE_ID, issueId);
			database.insert(SECTION_TABLE, null, values);

			// A section whose stories list is null throws in saveStories, which makes
			// saveIssueDetail roll back the whole issue.
			saveStories(section.getStories(), issueId, section.getId(), issueImage);
		}// end for

	}

	/**
	 * Loads each section's stories with a separate query per section, so cost grows with the
	 * number of sections.
	 */
	private ArrayList<Section> readSections(String issueId) {
		ArrayList<Section> results = new ArrayList<Section>();
		Cursor cursor = database.rawQuery("select * from " + SECTION_TABLE + " where " + SECTION_ISSUE_ID + "=?", new String[] { issueId });

		if (cursor.moveToFirst()) {
			do {
				Section section = new Section();

				section.setId(cursor.getString(cursor.getColumnIndex(SECTION_ID)));
				section.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
				section.setDefaultIssueSection(cursor.getString(cursor.getColumnIndex(SECTION_DEFAULT_ISSUE)));
				section.setLandscapeView(cursor.getString(cursor.getColumnIndex(SECTION_LANDSCAPE_VIEW)));
				section.setPortraitView(cursor.getString(cursor.getColumnIndex(SECTION_PORTRAIT_VIEW)));
				section.setTitleColor(cursor.getString(cursor.getColumnIndex(SECTION_TITLE_COLOR)));
				section.setDescription(cursor.getString(cursor.getColumnIndex(SECTION_DESCRIPTION)));
				section.setDefaultLandscape(cursor.getString(cursor.getColumnIndex(SECTION_DEFAULT_LANDSCAPE)));
				section.setDefaultPortrait(cursor.getString(cursor.getColumnIndex(SECTION_DEFAULT_PORTRAIT)));
				section.setSectionTitle(cursor.getString(cursor.getColumnIndex(SECTION_COVER_IMAGE_LANDSCAPE)));
				section.setSectionSubtitle(cursor.getString(cursor.getColumnIndex(SECTION_COVER_IMAGE_PORTRAIT)));
				section.setCoverVideo(cursor.getString(cursor.getColumnIndex(SECTION_COVER_VIDEO)));
				section.setOrder(cursor.getString(cursor.getColumnIndex(SECTION_ORDER)));
				section.setVisible(cursor.getInt(cursor.getColumnIndex(SECTION_IS_COVER_SECTION)) == 1);
				section.setType(cursor.getString(cursor.getColumnIndex(SECTION_TYPE)));
				// The section note is filled with the owning issue id.
				section.setSectionNote(cursor.getString(cursor.getColumnIndex(SECTION_ISSUE_ID)));
				section.setStories(getStoriesForSection(section.getId()));

				results.add(section);
			} while (cursor.moveToNext());
		}// end if

		cursor.close();
		return results;

	}

	/**
	 * Cascades to the sections' stories, authors, images and bookmarks while foreign keys are on.
	 */
	private boolean deleteSections(String issueId) {
		String[] data = { issueId };
		return database.delete(SECTION_TABLE, SECTION_ISSUE_ID + "=?", data) > 0;
	}

	/**
	 * Inserts each story and then its authors and three kinds of media. Child rows are written
	 * only after the story row because they reference it; the same issue image is stamped on every
	 * story.
	 */
	private void saveStories(ArrayList<Story> stories, String issueId, String sectionId, String issueImage) {
		for (Story story : stories) {
			ContentValues values = new ContentValues();

			values.put(STORY_COLUMN_ID, story.getId());
			values.put(REAL_ID, story.getRealId());
			values.put(STORY_ISSUE_ID, issueId);
			values.put(STORY_TITLE, story.getTitle());
			values.put(STORY_SUB_TITLE, story.getSubTitle());
			values.put(STORY_TAG, story.getTag());
			values.put(STORY_STRAP_LINE, story.getStrapLine());
			values.put(STORY_INTRO, story.getIntro());
			values.put(STORY_BODY, story.getBody());
			values.put(STORY_URL_ALIAS, story.getUrlAlias());
			values.put(STORY_TYPE, story.getType());
			values.put(STORY_ORDER, story.getOrder());
			values.put(STORY_FOLIO_NUMBER, story.getFolioNumber());
			values.put(STORY_FOLIO_NUMBERS, story.getFolioNumbers());
			values.put(STORY_PDF_PAGE_INDEX, story.getPdfPageIndex());
			values.put(STORY_THUMB, story.getThumbnail());
			values.put(STORY_ISSUE_IMAGE, issueImage);
			values.put(STORY_COLOR, story.getColor());
			// Layout columns carry summary, credit, byline and caption; both read methods map them
			// back the same way.
			values.put(STORY_LAYOUT_LANDSCAPE_ID, story.getSummary());
			values.put(STORY_LAYOUT_LANDSCAPE_LINK, story.getCredit());
			values.put(STORY_LAYOUT_PORTRAIT_ID, story.getByline());
			values.put(STORY_LAYOUT_PORTRAIT_LINK, story.getCaption());
			values.put(STORY_SECTION_ID, sectionId);

			// The preview column stores the story's paywall availability value.
			values.put(STORY_IS_PREVIEW, story.getPaywallAvailability());

			// A story id that is already stored makes insert return -1; its authors and images are
			// then rejected too, since their story reference points at a row of another section.
			database.insert(STORY_TABLE, null, values);

			if (story.getAuthors() != null)
				saveAuthors(story.getAuthors(), story.getId());

			// The last argument is the IMAGE_TYPE code: 0 for images, 1 for related images, 2 for
			// related videos.
			if (story.getImages() != null)
				saveStoryImages(story.getImages(), story.getId(), 0);

			if (story.getRelatedImages() != null)
				saveStoryImages(story.getRelatedImages(), story.getId(), 1);

			if (story.getRelatedVideos() != null)
				saveStoryImages(story.getRelatedVideos(), story.getId(), 2);

		}// end for

	}

	/**
	 * Expects a cursor from a join of story, section and issue tables, because it reads the
	 * section colour, section name and issue cover date columns. Column names are unique across
	 * those tables thanks to their prefixes, so each getColumnIndex lookup is unambiguous.
	 */
	private ArrayList<Story> readStories(Cursor cursor, String issueName) {

		ArrayList<Story> stories = new ArrayList<Story>();
		if (cursor.moveToFirst()) {
			do {
				Story story = new Story();
				story.setId(cursor.getString(cursor.getColumnIndex(STORY_COLUMN_ID)));
				// The title column is passed to setName here, whereas readStoriesBasic passes it
				// to setTitle; the real id column is not read here.
				story.setName(cursor.getString(cursor.getColumnIndex(STORY_TITLE)));
				story.setSubTitle(cursor.getString(cursor.getColumnIndex(STORY_SUB_TITLE)));
				story.setTag(cursor.getString(cursor.getColumnIndex(STORY_TAG)));
				story.setStrapLine(cursor.getString(cursor.getColumnIndex(STORY_STRAP_LINE)));
				story.setIntro(cursor.getString(cursor.getColumnIndex(STORY_INTRO)));
				story.setBody(cursor.getString(cursor.getColumnIndex(STORY_BODY)));
				story.setUrlAlias(cursor.getString(cursor.getColumnIndex(STORY_URL_ALIAS)));
				story.setType(cursor.getString(cursor.getColumnIndex(STORY_TYPE)));
				story.setOrder(cursor.getString(cursor.getColumnIndex(STORY_ORDER)));
				story.setFolioNumber(cursor.getString(cursor.getColumnIndex(STORY_FOLIO_NUMBER)));
				story.setFolioNumbers(cursor.getString(cursor.getColumnIndex(STORY_FOLIO_NUMBERS)));
				story.setPdfPageIndex(cursor.getString(cursor.getColumnIndex(STORY_PDF_PAGE_INDEX)));
				story.setThumbnail(cursor.getString(cursor.getColumnIndex(STORY_THUMB)));

				// The cover image object carries only the thumbnail, taken from the issue image
				// stored with each story.
				CoverImage issueMoonImage = new CoverImage();
				issueMoonImage.setThumbnail(cursor.getString(cursor.getColumnIndex(STORY_ISSUE_IMAGE)));
				story.setIssueCoverImage(issueMoonImage);
				story.setColor(cursor.getString(cursor.getColumnIndex(STORY_COLOR)));
				story.setByline(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_PORTRAIT_ID)));
				story.setCaption(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_PORTRAIT_LINK)));
				story.setSummary(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_LANDSCAPE_ID)));
				story.setCredit(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_LANDSCAPE_LINK)));
				story.setIssueId(cursor.getString(cursor.getColumnIndex(STORY_ISSUE_ID)));
				story.setIssueSectionId(cursor.getString(cursor.getColumnIndex(STORY_SECTION_ID)));
				story.setIssueSectionColor(cursor.getString(cursor.getColumnIndex(SECTION_TITLE_COLOR)));
				story.setIssueSectionTitle(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
				// Authors and media are each fetched by their own query per story, four extra
				// queries per story row.
				story.setAuthors(readAuthors(story.getId()));

				story.setImages(readStoryImages(story.getId(), 0));
				story.setRelatedImages(readStoryImages(story.getId(), 1));
				story.setRelatedVideos(readStoryImages(story.getId(), 2));

				story.setPaywallAvailability(cursor.getInt(cursor.getColumnIndex(STORY_IS_PREVIEW)));
				// Needs ISSUE_TABLE in the cursor; getStoriesForSection and getBookmarkedStories
				// use readStoriesBasic, which does not read this column.
				story.setIssueCoverDate(cursor.getLong(cursor.getColumnIndex(ISSUE_COVER_DATE)));
				story.setIssueTitle(issueName);

				stories.add(story);
			} while (cursor.moveToNext());
		}// end if

		cursor.close();

		return stories;
	}

	/**
	 * Needs only story and section columns in the cursor, so it serves both the section query and
	 * the bookmark query; it sets the real id and title but no issue cover date or issue title.
	 */
	private ArrayList<Story> readStoriesBasic(Cursor cursor) {

		ArrayList<Story> stories = new ArrayList<Story>();
		if (cursor.moveToFirst()) {
			do {
				Story story = new Story();
				story.setId(cursor.getString(cursor.getColumnIndex(STORY_COLUMN_ID)));
				story.setRealId(cursor.getString(cursor.getColumnIndex(REAL_ID)));
				story.setTitle(cursor.getString(cursor.getColumnIndex(STORY_TITLE)));
				story.setSubTitle(cursor.getString(cursor.getColumnIndex(STORY_SUB_TITLE)));
				story.setTag(cursor.getString(cursor.getColumnIndex(STORY_TAG)));
				story.setStrapLine(cursor.getString(cursor.getColumnIndex(STORY_STRAP_LINE)));
				story.setIntro(cursor.getString(cursor.getColumnIndex(STORY_INTRO)));
				story.setBody(cursor.getString(cursor.getColumnIndex(STORY_BODY)));
				story.setUrlAlias(cursor.getString(cursor.getColumnIndex(STORY_URL_ALIAS)));
				story.setType(cursor.getString(cursor.getColumnIndex(STORY_TYPE)));
				story.setOrder(cursor.getString(cursor.getColumnIndex(STORY_ORDER)));
				story.setFolioNumber(cursor.getString(cursor.getColumnIndex(STORY_FOLIO_NUMBER)));
				story.setFolioNumbers(cursor.getString(cursor.getColumnIndex(STORY_FOLIO_NUMBERS)));
				story.setPdfPageIndex(cursor.getString(cursor.getColumnIndex(STORY_PDF_PAGE_INDEX)));
				story.setThumbnail(cursor.getString(cursor.getColumnIndex(STORY_THUMB)));
				CoverImage issueMoonImage = new CoverImage();
				issueMoonImage.setThumbnail(cursor.getString(cursor.getColumnIndex(STORY_ISSUE_IMAGE)));
				story.setIssueCoverImage(issueMoonImage);
				story.setColor(cursor.getString(cursor.getColumnIndex(STORY_COLOR)));
				story.setByline(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_PORTRAIT_ID)));
				story.setCaption(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_PORTRAIT_LINK)));
				story.setSummary(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_LANDSCAPE_ID)));
				story.setCredit(cursor.getString(cursor.getColumnIndex(STORY_LAYOUT_LANDSCAPE_LINK)));
				story.setIssueId(cursor.getString(cursor.getColumnIndex(STORY_ISSUE_ID)));
				story.setIssueSectionId(cursor.getString(cursor.getColumnIndex(STORY_SECTION_ID)));
				story.setIssueSectionColor(cursor.getString(cursor.getColumnIndex(SECTION_TITLE_COLOR)));
				story.setIssueSectionTitle(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));

				story.setAuthors(readAuthors(story.getId()));

				story.setImages(readStoryImages(story.getId(), 0));
				story.setRelatedImages(readStoryImages(story.getId(), 1));
				story.setRelatedVideos(readStoryImages(story.getId(), 2));

				story.setPaywallAvailability(cursor.getInt(cursor.getColumnIndex(STORY_IS_PREVIEW)));
				stories.add(story);
			} while (cursor.moveToNext());
		}// end if

		cursor.close();

		return stories;
	}

	/**
	 * Matches stories of one issue whose title, intro or body contains the search text, and
	 * returns them grouped under the issue id and labelled with the issue name. Returns null if
	 * anything throws.
	 */
	public SearchResult searchStories(String issueId, String searchText) {

		synchronized (this) {

			Cursor cursor = null;
			SearchResult searchResult = null;
			try {
				open();
				// The three-way join ties each story to its section and that section to its issue;
				// the issue filter uses the story's own issue id column.
				String query = "select * from " + STORY_TABLE + ", " + SECTION_TABLE + ", " + ISSUE_TABLE + " where (" + STORY_TITLE + " LIKE ? OR "
						+ STORY_INTRO + " LIKE ? OR " + STORY_BODY + " LIKE ?) and " + STORY_ISSUE_ID + "=? and "
						+ SECTION_TABLE + "." + SECTION_ID + "=" + STORY_TABLE + "." + STORY_SECTION_ID + " and " + SECTION_TABLE + "." + SECTION_ISSUE_ID + "=" + ISSUE_TABLE + "."
						+ ISSUE_COLUMN_ID;
				// LIKE wildcards in the search text are not escaped, so a "%" or "_" typed by the
				// user acts as a wildcard.
				String pattern = "%" + searchText + "%";
				// search text and issue id are bound as arguments, not concatenated into the SQL
				cursor = database.rawQuery(query, new String[] { pattern, pattern, pattern, String.valueOf(issueId) });
				String issueName = "";
				String issueImage = "";
				// The issue name and image come from the first matching row; with no matches the
				// name stays "" and the story list is empty.
				if (cursor.moveToFirst()) {
					issueName = cursor.getString(cursor.getColumnIndex(ISSUE_NAME));
					issueImage = cursor.getString(cursor.getColumnIndex(STORY_ISSUE_IMAGE));
				}
				CoverImage image = new CoverImage();

				if (!issueImage.isEmpty())
					image.setThumbnail(issueImage);
				// readStories moves back to the first row itself, so reading the first row above
				// does not skip it.
				ArrayList<Story> stories = readStories(cursor, issueName);
				if (stories != null && stories.size() > 0) {
					for (Story story : stories) {

					}
				}

				searchResult = new SearchResult();
				searchResult.setStories(stories);
				searchResult.setGroupKey(issueId);
				searchResult.setLabel(issueName);
			} catch (Exception e) {
				e.printStackTrace();
				searchResult = null;
			} finally {
				close();
				if (cursor != null) {
					cursor.close();
				}
			}
			return searchResult;
		}// end synchronized

	}

	/**
	 * Reads one section's stories joined with that section's row, so each story carries the
	 * section's colour and name. No ORDER BY, no locking, and it needs an open connection, as in
	 * readSections.
	 */
	public ArrayList<Story> getStoriesForSection(String sectionId) {
		String query = "select * from " + STORY_TABLE + ", " + SECTION_TABLE + " where " + SECTION_ID + "=? and " + SECTION_TABLE + "." + SECTION_ID + "="
				+ STORY_TABLE + "." + STORY_SECTION_ID;
		Cursor cursor = database.rawQuery(query, new String[] { sectionId });

		return readStoriesBasic(cursor);
	}

	/**
	 * Adds an (issue, story) bookmark and returns true only when a new row was inserted. A pair
	 * already bookmarked is ignored; a story id that is not stored breaks the foreign key and the
	 * method returns false.
	 */
	public boolean addBookmark(String issueId, String storyId) {
		synchronized (this) {
			try {
				open();
				ContentValues values = new ContentValues();
				values.put(BOOKMARK_ISSUE_ID, issueId);
				values.put(BOOKMARK_STORY_ID, storyId);
				long result = database.insertWithOnConflict(BOOKMARK_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
				return result > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}// end synchronized
		return false;
	}

	/**
	 * Returns true when the exact pair existed and was removed.
	 */
	public boolean removeBookmark(String issueId, String storyId) {
		synchronized (this) {
			try {
				open();
				String[] ids = { issueId, storyId };
				return database.delete(BOOKMARK_TABLE, "" + BOOKMARK_ISSUE_ID + "=? AND " + BOOKMARK_STORY_ID + "=?", ids) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}// end synchronized
		return false;
	}

	/**
	 * Not synchronized and does not open the connection, so it works only inside an open operation
	 * such as deleteIssue.
	 */
	public boolean deleteBookmarksForIssue(String issueId) {
		String[] data = { issueId };
		return database.delete(BOOKMARK_TABLE, BOOKMARK_ISSUE_ID + "=?", data) > 0;
	}

	/**
	 * True as soon as one row matches; false for no match or a query error.
	 */
	public boolean isBookmarked(String issueId, String storyId) {
		synchronized (this) {
			Cursor cursor = null;
			try {
				open();
				String select = "select * from " + BOOKMARK_TABLE + " where " + BOOKMARK_ISSUE_ID + "=?" + " AND " + BOOKMARK_STORY_ID + "=?";
				String[] ids = new String[] { issueId, storyId };
				cursor = database.rawQuery(select, ids);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
				if (cursor != null) {
					cursor.close();
				}
			}
		}// end synchronized
		return false;
	}

	/**
	 * Bookmarks of one issue joined to their stories and sections. Returns an empty list when
	 * there are none and null if the query throws.
	 */
	public ArrayList<Story> getBookmarkedStories(String issueId) {
		synchronized (this) {
			Cursor cursor = null;
			ArrayList<Story> results = null;
			try {
				open();
				String[] ids = { issueId };

				// STORY_ORDER is a text column, so the ascending sort is by text: "10" comes
				// before "2".
				String query = "select * from " + BOOKMARK_TABLE + "," + STORY_TABLE + "," + SECTION_TABLE + " where " + BOOKMARK_ISSUE_ID + "=?" + " AND " + STORY_TABLE + "."
						+ STORY_COLUMN_ID + "=" + BOOKMARK_TABLE + "." + BOOKMARK_STORY_ID + " AND " + SECTION_TABLE + "." + SECTION_ID + "=" + STORY_TABLE + "." + STORY_SECTION_ID
						+ " order by " + STORY_ORDER + " asc";
				cursor = database.rawQuery(query, ids);
				results = readStoriesBasic(cursor);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				close();
				if (cursor != null) {
					cursor.close();
				}
			}
			return results;
		}// end synchronized
	}

	/**
	 * The bookmarked stories of one issue, as getBookmarkedStories returns them.
	 */
	public ArrayList<Story> getStories(String issueId) {
		return getBookmarkedStories(issueId);
	}

	/**
	 * One row per author, attached to the story id passed in rather than any id on the Author
	 * object.
	 */
	private void saveAuthors(ArrayList<Author> authors, String storyId) {
		for (Author author : authors) {
			ContentValues values = new ContentValues();
			values.put(AUTHOR_ID, author.getAuthorId());
			values.put(AUTHOR_STORY_ID, storyId);
			values.put(AUTHOR_NAME, author.getName());
			values.put(AUTHOR_EMAIL, author.getEmail());
			values.put(AUTHOR_IS_DEFAULT, author.isDefault());
			database.insert(AUTHOR_TABLE, null, values);
		}
	}

	private ArrayList<Author> readAuthors(String storyId) {
		ArrayList<Author> results = new ArrayList<Author>();
		Cursor cursor = database.rawQuery("select * from " + AUTHOR_TABLE + " where " + AUTHOR_STORY_ID + "=?", new String[] { storyId });
		if (cursor.moveToFirst()) {
			do {

				Author author = new Author();
				author.setAuthorId(cursor.getString(cursor.getColumnIndex(AUTHOR_ID)));
				// The author's bio field receives the story id column.
				author.setBio(cursor.getString(cursor.getColumnIndex(AUTHOR_STORY_ID)));
				author.setName(cursor.getString(cursor.getColumnIndex(AUTHOR_NAME)));
				author.setEmail(cursor.getString(cursor.getColumnIndex(AUTHOR_EMAIL)));
				author.setDefault(cursor.getInt(cursor.getColumnIndex(AUTHOR_IS_DEFAULT)) == 1);
				results.add(author);

			} while (cursor.moveToNext());
		}// end if
		cursor.close();
		return results;

	}

	/**
	 * One IMAGE_TABLE row per item, tagged with the type code in pos so readStoryImages can split
	 * the three lists apart again.
	 */
	private void saveStoryImages(ArrayList<StoryImage> images, String storyId, int pos) {
		for (StoryImage image : images) {
			ContentValues values = new ContentValues();
			values.put(IMAGE_ID, image.getId());
			values.put(IMAGE_STORY_ID, storyId);
			values.put(IMAGE_NAME, image.getName());
			values.put(IMAGE_SOURCE, image.getSource());
			values.put(IMAGE_CAPTION, image.getCaption());
			values.put(IMAGE_MEDIA_ANNOTATION, image.getMediaAnnotations());
			values.put(IMAGE_MEDIA_CREATOR, image.getMediaCreator());
			values.put(IMAGE_USAGE_LICENSE, image.getMediaUsageLicense());
			values.put(IMAGE_URL, image.getImageUrl());
			values.put(IMAGE_PORTRAIT, image.isPortrait());
			values.put(IMAGE_WIDTH, image.getWidth());
			values.put(IMAGE_HEIGHT, image.getHeight());
			values.put(IMAGE_IS_DEFAULT, image.isDefault());
			values.put(IMAGE_TYPE, pos);

			database.insert(IMAGE_TABLE, null, values);
		}
	}

	private ArrayList<StoryImage> readStoryImages(String id, int pos) {
		ArrayList<StoryImage> results = new ArrayList<StoryImage>();
		// pos is an int, so putting it straight into the SQL cannot change the query's shape; the
		// story id is bound as an argument.
		Cursor cursor = database.rawQuery("select * from " + IMAGE_TABLE + " where " + IMAGE_STORY_ID + "=?" + " and " + IMAGE_TYPE + "=" + pos, new String[] { id });
		if (cursor.moveToFirst()) {
			do {

				StoryImage image = new StoryImage();
				image.setId(cursor.getString(cursor.getColumnIndex(IMAGE_ID)));
				// The image's file path is filled with the story id, and the sort index with the
				// type code.
				image.setFilePath(cursor.getString(cursor.getColumnIndex(IMAGE_STORY_ID)));
				image.setName(cursor.getString(cursor.getColumnIndex(IMAGE_NAME)));
				image.setSource(cursor.getString(cursor.getColumnIndex(IMAGE_SOURCE)));
				image.setCaption(cursor.getString(cursor.getColumnIndex(IMAGE_CAPTION)));
				image.setMediaAnnotations(cursor.getString(cursor.getColumnIndex(IMAGE_MEDIA_ANNOTATION)));
				image.setMediaCreator(cursor.getString(cursor.getColumnIndex(IMAGE_MEDIA_CREATOR)));
				image.setMediaUsageLicense(cursor.getString(cursor.getColumnIndex(IMAGE_USAGE_LICENSE)));
				image.setImageUrl(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
				image.setPortrait(cursor.getInt(cursor.getColumnIndex(IMAGE_PORTRAIT)) == 1);
				image.setWidth(cursor.getString(cursor.getColumnIndex(IMAGE_WIDTH)));
				image.setHeight(cursor.getString(cursor.getColumnIndex(IMAGE_HEIGHT)));
				image.setDefault(cursor.getInt(cursor.getColumnIndex(IMAGE_IS_DEFAULT)) == 1);
				image.setSortIndex(cursor.getInt(cursor.getColumnIndex(IMAGE_TYPE)));

				results.add(image);

			} while (cursor.moveToNext());
		}// end if
		cursor.close();

		return results;
	}

	/**
	 * Replaces every stored banner with the response's list in one transaction. A null response or
	 * list throws, returns false and rolls the delete back.
	 */
	public boolean saveBanners(BannerListResponse response) {
		synchronized (this) {
			try {
				open();
				database.beginTransaction();

				// Banner ids are not kept from the response; SQLite assigns new row ids on each
				// save.
				database.delete(BANNER_TABLE, null, null);

				for (Banner banner : response.getBanners()) {
					ContentValues values = new ContentValues();

					values.put(BANNER_INDEX, banner.getIndex());
					values.put(BANNER_FILE, banner.getFile());
					values.put(BANNER_CLICK_URL, banner.getClickthroughUrl());
					values.put(BANNER_CHECKSUM, banner.getChecksum());
					values.put(BANNER_KEY_PAGE, banner.getKeyPage());
					database.insert(BANNER_TABLE, null, values);
				}
				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				close();
			}
		}// end synchronized
		return false;
	}

	/**
	 * Returns all stored banners (an empty list when none) inside a new response object, or null
	 * if reading fails.
	 */
	public BannerListResponse getBanners() {
		synchronized (this) {
			BannerListResponse response = new BannerListResponse();
			Cursor cursor = null;
			try {
				open();
				database.beginTransaction();
				ArrayList<Banner> banners = new ArrayList<Banner>();

				cursor = database.rawQuery("select * from " + BANNER_TABLE, null);
				if (cursor.moveToFirst()) {
					do {
						Banner banner = new Banner();
						banner.setChecksum(cursor.getString(cursor.getColumnIndex(BANNER_CHECKSUM)));
						banner.setClickthroughUrl(cursor.getString(cursor.getColumnIndex(BANNER_CLICK_URL)));
						// The index is stored as an integer but read back as a string for the
						// Banner setter.
						banner.setIndex(cursor.getString(cursor.getColumnIndex(BANNER_INDEX)));
						banner.setKeyPage(cursor.getString(cursor.getColumnIndex(BANNER_KEY_PAGE)));
						banner.setFile(cursor.getString(cursor.getColumnIndex(BANNER_FILE)));
						banners.add(banner);
					} while (cursor.moveToNext());
				}

				response.setBanners(banners);

			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			} finally {
				database.endTransaction();
				close();
				if (cursor != null)
					cursor.close();
			}

			return response;
		}// end synchronized
	}

}
