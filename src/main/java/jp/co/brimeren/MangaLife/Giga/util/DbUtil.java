/*
 * Static query helpers over the ActiveAndroid models DbFreeEpisode, DbDownloadBook and
 * DbEncrypter. Each one builds a Select or Delete with bound ? parameters and runs it at once.
 * Single-row lookups return null when nothing matches, and list lookups return rows in the order
 * given to orderBy. Download-book records are keyed by book id: the put methods insert a new
 * record or overwrite the stored fields of the existing one, while insertDownloadBook only ever
 * inserts.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import android.database.sqlite.SQLiteException;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;

public class DbUtil {
	public static List<DbFreeEpisode> getFreeEpisode(int documentId) {
		return new Select().from(DbFreeEpisode.class).where("documentId = ? ", documentId).orderBy("headerNumber, episodeNumber").execute();
	}
	
	/**
	 * Same filter as getFreeEpisode, but both sort keys are descending, so the highest header
	 * number and, within it, the highest episode number come first.
	 */
	public static List<DbFreeEpisode> getFreeEpisodeDesc(int documentId) {
		return new Select().from(DbFreeEpisode.class).where("documentId = ? ", documentId).orderBy("headerNumber desc, episodeNumber desc").execute();
	}

	/**
	 * Covers every document; the leading documentId sort key keeps each document's episodes
	 * together.
	 */
	public static List<DbFreeEpisode> getFreeEpisodeAll() {
		return new Select().from(DbFreeEpisode.class).orderBy("documentId, headerNumber, episodeNumber").execute();
	}
	
	/**
	 * Any SQLiteException from the query is swallowed and reported as null, the same result as no
	 * match, so callers cannot tell an error from an absent row.
	 */
	public static DbFreeEpisode getFreeEpisodeSingle(int documentId, int headerNumber, int episodeNumber) {
		try {
			return new Select().from(DbFreeEpisode.class).where("documentId = ? and headerNumber = ? and episodeNumber = ?", documentId, headerNumber, episodeNumber).executeSingle();
		} catch (SQLiteException e) {
		}
		return null;
	}
	
	/**
	 * データベースに存在しなければ、レコードをデータベースに追加する.
	 * 
	 * @param book 雑誌
	 */
	public static long insertDownloadBook(Backnumber book) {
		// Returns the value from save() for a new row, or -1 when a row with this book id already
		// exists; an existing row is not updated.
		DbDownloadBook dbBook = new Select().from(DbDownloadBook.class).where(String.format("%s = ?", DbDownloadBook.COLUMN_BOOK_ID), book.getBookId()).executeSingle();
		if(dbBook == null) {
			return new DbDownloadBook(book).save();
		}
		return -1;
	}
	
	/**
	 * Upsert by book id. An existing row gets trialBook set to 1 or 0 from isSample and its title,
	 * catch, status, time and cover fields copied from the Backnumber, with userTargetType fixed
	 * at 3. The result of save() is returned in both branches.
	 */
	public static long putDownloadBook(Backnumber book, boolean isSample) {
		DbDownloadBook dbBook = new Select().from(DbDownloadBook.class).where(String.format("%s = ?", DbDownloadBook.COLUMN_BOOK_ID), book.getBookId()).executeSingle();
		if(dbBook == null) {
			return new DbDownloadBook(book, isSample).save();
		} else {
			if(isSample) {
				dbBook.trialBook = 1;
			} else {
				dbBook.trialBook = 0;
			}
			dbBook.magazineName = book.getMagazineName();
			dbBook.bookTitle = book.getBookTitle();
			dbBook.bookCatch = book.getBookCatch();
			dbBook.bookPublicTime = book.getBookPublicTime();
			dbBook.bookStatus = book.getBookStatus();
			dbBook.bookCoverUrl = book.getBookCoverUrl();
			dbBook.bookCoverThumbnailUrl = book.getBookCoverThumbnailUrl();
			dbBook.bookCoverTrimmingUrl = book.getBookCoverTrimmingUrl();
			dbBook.bookCoverVersion = book.getBookCoverVersion();
			dbBook.userTargetType = 3;
			return dbBook.save();
		}
	}
	
	/**
	 * Same upsert for a MagazineItem, with two differences: bookPublicTime comes from
	 * getLastUpdated(), and the item's own userTargetType is kept unless isSample forces 3.
	 */
	public static long putDownloadBook(MagazineItem book, boolean isSample) {
		DbDownloadBook dbBook = new Select().from(DbDownloadBook.class).where(String.format("%s = ?", DbDownloadBook.COLUMN_BOOK_ID), book.getBookId()).executeSingle();
		if(dbBook == null) {
			return new DbDownloadBook(book, isSample).save();
		} else {
			if(isSample) {
				dbBook.trialBook = 1;
			} else {
				dbBook.trialBook = 0;
			}
			dbBook.magazineName = book.getMagazineName();
			dbBook.bookTitle = book.getBookTitle();
			dbBook.bookCatch = book.getBookCatch();
			dbBook.bookPublicTime = book.getLastUpdated();
			dbBook.bookStatus = book.getBookStatus();
			dbBook.bookCoverUrl = book.getBookCoverUrl();
			dbBook.bookCoverThumbnailUrl = book.getBookCoverThumbnailUrl();
			dbBook.bookCoverTrimmingUrl = book.getBookCoverTrimmingUrl();
			dbBook.bookCoverVersion = book.getBookCoverVersion();
			dbBook.userTargetType = isSample? 3 : book.getUserTargetType();
			return dbBook.save();
		}
	}
	
	/**
	 * 指定された雑誌IDと一致するレコードをデータベースから削除する
	 * 
	 * @param bookId 雑誌ID
	 */
	public static void deleteDownloadBook(int bookId) {
		new Delete().from(DbDownloadBook.class).where(String.format("%s = ?", DbDownloadBook.COLUMN_BOOK_ID), bookId).execute();
	}
	
	/**
	 * @param magazineType 雑誌種別
	 * @param isSample サンプルかどうか
	 * @return 指定された雑誌種別の公開日時が最新のレコード、もしくは<code>null</code>を返す
	 */
	public static DbDownloadBook getLastDownloadBook(int magazineType, boolean isSample) {
		// Filters by magazine type and trial flag, with isSample true mapped to 1 and false to 0.
		// Because bookPublicTime is sorted descending, executeSingle yields the row with the
		// latest time, or null.
		return new Select().from(DbDownloadBook.class).where(String.format("%s = ? and %s = ?", 
				"magazineType", "trialbook"), 
				magazineType, (isSample?1:0)).orderBy(String.format("%s desc", "bookPublicTime")).executeSingle();
	}

	/**
	 * @param isSample サンプルかどうか
	 * @return 条件に一致するレコードを公開日時の新しい順で返す
	 */
	public static List<DbDownloadBook> getAllLastDownloadBooks(boolean isSample) {
		// Same trial-flag filter across every magazine type, latest bookPublicTime first.
		return new Select().from(DbDownloadBook.class).where(String.format("%s = ?", "trialbook"), (isSample?1:0)).orderBy(String.format("%s desc", "bookPublicTime")).execute();
	}
	
	/**
	 * @param bookId 雑誌ID
	 * @return 指定された雑誌IDと一致するレコード、もしくは<code>null</code>を返す
	 */
	public static DbDownloadBook getDownloadBook(int bookId) {
		return new Select().from(DbDownloadBook.class).where(String.format("%s = ?", DbDownloadBook.COLUMN_BOOK_ID), bookId).executeSingle();
	}
	
	/**
	 * @param magazineType 雑誌種別
	 * @param bookId 雑誌ID
	 * @return 指定された雑誌IDと一致するレコード、もしくは<code>null</code>を返す
	 */
	public static DbDownloadBook getDownloadBook(int magazineType, int bookId) {
		// Both the magazine type and the book id must match, so a book stored under another type
		// yields null here even though getDownloadBook(bookId) would find it.
		return new Select().from(DbDownloadBook.class).where(String.format("%s = ? and %s = ?", 
				DbDownloadBook.COLUMN_MAGAZINE_TYPE, DbDownloadBook.COLUMN_BOOK_ID), magazineType, bookId).executeSingle();
	}
	
	public static ArrayList<DbDownloadBook> getDownloadBooks(int magazineType) {
		// Highest book id first. The query result is copied into a new ArrayList so callers
		// receive the concrete ArrayList type.
		List<DbDownloadBook> books = new Select().from(DbDownloadBook.class).where(String.format("%s = ?", 
				DbDownloadBook.COLUMN_MAGAZINE_TYPE), magazineType).orderBy(String.format("%s desc", DbDownloadBook.COLUMN_BOOK_ID)).execute();
		
		ArrayList<DbDownloadBook> res = new ArrayList<DbDownloadBook>();
		for (DbDownloadBook book: books) {
			res.add(book);
		}
		return res;
	}
	
	public static ArrayList<DbDownloadBook> getAllDownloadBook() {
		// Every record, sorted by magazine type and then by book id, both ascending.
		List<DbDownloadBook> books = new Select().from(DbDownloadBook.class).orderBy(String.format("%s, %s", DbDownloadBook.COLUMN_MAGAZINE_TYPE, DbDownloadBook.COLUMN_BOOK_ID)).execute();
		
		ArrayList<DbDownloadBook> res = new ArrayList<DbDownloadBook>();
		for (DbDownloadBook book: books) {
			res.add(book);
		}
		return res;
	}
	
	public static ArrayList<DbDownloadBook> getAllDownloadedBooks() {
		// Only rows whose download column equals DOWNLOAD_COMPLETE, latest bookPublicTime first.
		List<DbDownloadBook> books = new Select().from(DbDownloadBook.class).where(String.format("%s = ?", 
				DbDownloadBook.COLUMN_DOWNLOAD), DbDownloadBook.DOWNLOAD_COMPLETE).orderBy("bookPublicTime desc").execute();
		
		ArrayList<DbDownloadBook> res = new ArrayList<DbDownloadBook>();
		for (DbDownloadBook book: books) {
			res.add(book);
		}
		return res;
	}
	
	/**
	 * Looks up the key record for one page by its book id, document id and thumbnail key together;
	 * returns null if no row matches all three.
	 */
	public static DbEncrypter getEncrypter(GigaPageInfo info) {
		return new Select().from(DbEncrypter.class).where(String.format("%s = ? and %s = ? and %s = ?", 
				DbEncrypter.BOOK_ID, DbEncrypter.DOCUMENT_ID, DbEncrypter.THUMB_IMAGE_KEY), 
				info.getBook_id(), info.getDocument_id(), info.getThumbKey()).executeSingle();
	}
}
