/*
 * Reads and writes rows of the Posts table as PostEntity values, mapping its twelve columns to
 * constructor arguments on the way out and to bound parameters on the way in. The five suspending
 * methods (insert, deleteAll, clear, delete, getPost) hand a Callable to CoroutinesRoom.execute.
 * The four plain methods run on the calling thread, each inside its own transaction. The three
 * Flow queries re-run whenever the Posts table is reported changed. Fixed statements live in
 * SharedSQLiteStatement fields that must be acquired before and released after each use, while
 * list-based statements are built per call with one placeholder per id. Locking is driven by
 * recency: rows are ranked by lastUpdate descending, and a count decides how many of the newest
 * are affected.
 */
package io.mivalin.android.tordetra.data.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import dao.PostDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.storage.PostEntity;

public final class PostDaoImpl implements PostDao {
  /**
   * Shared by every statement, query and flow below; all transactions and compiled statements come
   * from this one database.
   */
  public final RoomDatabase db;

  /**
   * Writes a whole PostEntity as one row; the order of the bind calls must match the twelve-column
   * list in createQuery, so adding or moving a column means changing both together.
   */
  public final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  /**
   * Empties the whole table and is used only by clear; deleteAll builds its own statement from a
   * list of ids instead.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * The single parameter of this statement and the next is the LIMIT count that decides how many
   * of the most recently updated posts count as recent.
   */
  public final SharedSQLiteStatement __preparedStmtOfLockOldPosts;

  public final SharedSQLiteStatement __preparedStmtOfUnlockRecentPosts;

  public PostDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a postId of 0 as NULL rather than as key 0, so a new entity does not
        // claim key 0; any other id, under OR REPLACE, overwrites the row already holding that
        // key.
        return "INSERT OR REPLACE INTO `Posts` (`postId`,`name`,`themeId`,`templateId`,`templateVersion`,`postUrl`,`thumbnail`,`locked`,`downloaded`,`order`,`createdDate`,`lastUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PostEntity value) {
        statement.bindLong(1, value.postId);
        // Each nullable String column is bound as SQL NULL when the field is null, because
        // bindString does not accept a null value.
        if (value.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.name);
        }
        if (value.themeId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.themeId);
        }
        if (value.templateId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.templateId);
        }
        statement.bindLong(5, value.templateVersion);
        if (value.postUrl == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.postUrl);
        }
        if (value.thumbnail == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.thumbnail);
        }
        // Booleans are stored as 1 or 0; the readers further down turn any non-zero value back
        // into true.
        final int _tmp = value.locked ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = value.downloaded ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        // order is bound as a plain integer value in the tenth slot.
        statement.bindLong(10, value.order);
        if (value.createdDate == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.createdDate);
        }
        if (value.lastUpdate == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.lastUpdate);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Posts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Posts WHERE `postId` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLockOldPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example with five posts whose lastUpdate ranks them A, B, C, D, E and a count of 3: the
        // subquery keeps A, B, C, so only D and E get locked set to 1.
        final String _query = "UPDATE Posts SET `locked` = 1 WHERE `postId` not in (SELECT `postId` FROM Posts ORDER BY lastUpdate DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockRecentPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Posts SET `locked` = 0 WHERE `postId` in (SELECT `postId` FROM Posts ORDER BY lastUpdate DESC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PostEntity post, Continuation<? super Long> $completion) {
    // true routes the Callable to the database's transaction executor; the begin and end calls
    // inside still wrap the single insert so it commits on its own.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Returns the row id SQLite reports for the written row, which covers both a newly keyed
          // row and a replaced one.
          final long _result = __insertionAdapterOfPostEntity.insertAndReturnId(post);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final List<Integer> postIds,
      Continuation<? super Unit> $completion) {
    // Deletes only the rows whose postId appears in postIds; the SQL is rebuilt on every call
    // because the number of placeholders depends on the list size.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM Posts WHERE `postId` in (");
        final int _inputSize = postIds.size();
        // For ids [4, 7, 9] this yields "... in (?,?,?)" and binds 4, 7 and 9 at positions 1 to 3;
        // an empty list adds no placeholders and binds nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : postIds) {
          // A null element is bound as NULL, which never compares equal to any postId in SQL, so
          // it removes no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Compiling and binding happen before the transaction opens; only the execute runs inside
        // it.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement; it must be released on every path or
        // later calls compile a new one instead of reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
        } catch (Throwable _e) {
          db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
          throw _e;
        }
        // The success path repeats the same cleanup as the catch block above, in the same order:
        // end the transaction, then release the statement.
        db.endTransaction();
        __preparedStmtOfDeleteAll.release(_stmt);
        return Unit.INSTANCE;
      }
    }, $completion);
  }

  @Override
  public Object delete(final int id, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // The id is bound before the transaction opens; the finally block releases the statement
        // whether or not the delete succeeds.
        _stmt.bindLong(1, id);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getPost(final int id, Continuation<? super PostEntity> $completion) {
    // The query object is taken from a shared pool and released in the finally block below, so it
    // serves this single execution only.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Posts WHERE `postId` = ? ", 1);
    _statement.bindLong(1, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false keeps this read off the transaction executor; the CancellationSignal is handed to
    // CoroutinesRoom.execute alongside the Callable.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<PostEntity>() {
      @Override
      public PostEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails when a column is missing from the result, so a schema
          // mismatch shows up here rather than as wrong values.
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTemplateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "templateVersion");
          final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postUrl");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final PostEntity _result;
          // Only the first matching row is read; when no row matches, the method yields null
          // rather than throwing.
          if(_cursor.moveToFirst()) {
            final int _tmpPostId;
            _tmpPostId = _cursor.getInt(_cursorIndexOfPostId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpThemeId;
            if (_cursor.isNull(_cursorIndexOfThemeId)) {
              _tmpThemeId = null;
            } else {
              _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
            }
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final int _tmpTemplateVersion;
            _tmpTemplateVersion = _cursor.getInt(_cursorIndexOfTemplateVersion);
            final String _tmpPostUrl;
            if (_cursor.isNull(_cursorIndexOfPostUrl)) {
              _tmpPostUrl = null;
            } else {
              _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final boolean _tmpLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            // Any non-zero value in locked reads as true, matching the 1 or 0 written by the
            // insertion adapter.
            _tmpLocked = _tmp != 0;
            final boolean _tmpDownloaded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_1 != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpCreatedDate;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate = null;
            } else {
              _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            }
            final String _tmpLastUpdate;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpLastUpdate = null;
            } else {
              _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
            }
            _result = new PostEntity(_tmpPostId,_tmpName,_tmpThemeId,_tmpTemplateId,_tmpTemplateVersion,_tmpPostUrl,_tmpThumbnail,_tmpLocked,_tmpDownloaded,_tmpOrder,_tmpCreatedDate,_tmpLastUpdate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, on both the normal and the
          // failing path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public void lockOldPosts(final int count) {
    // Fails fast if this blocking call is made inside a suspending transaction from a thread that
    // does not own it.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLockOldPosts.acquire();
    // With a count of 0 the subquery returns no ids, so every row is locked; a negative count
    // means no limit in SQLite, so no row is locked.
    _stmt.bindLong(1, count);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfLockOldPosts.release(_stmt);
    }
  }

  @Override
  public void unlockPost(final int id) {
    db.assertNotSuspendingTransaction();
    // Compiles a fresh statement on every call instead of drawing one from a shared field.
    final SupportSQLiteStatement _stmt = db.compileStatement("UPDATE Posts SET `locked` = 0 WHERE `postId` = ?");
    _stmt.bindLong(1, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void unlockRecentPosts(final int count) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockRecentPosts.acquire();
    // The counterpart of lockOldPosts: with a count of 3, only the three most recently updated
    // rows are set to 0, and older rows keep whatever locked value they had.
    _stmt.bindLong(1, count);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUnlockRecentPosts.release(_stmt);
    }
  }

  /**
   * Sets locked to 1 for each listed id on the calling thread, building its IN list the same way
   * deleteAll does; null elements match no row, and an empty list adds no placeholders.
   */
  @Override
  public void setLocked(final List<Integer> postIds) {
    db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE Posts SET `locked` = 1 WHERE `postId` in (");
    final int _inputSize = postIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : postIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Flow<List<PostEntity>> getAll() {
    final String _sql = "SELECT * FROM Posts ORDER BY lastUpdate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the Posts table lets the invalidation tracker re-run call after any write to Posts,
    // so collectors get a fresh full list each time.
    return CoroutinesRoom.createFlow(db, false, new String[] {"Posts"}, new Callable<List<PostEntity>>() {
      @Override
      public List<PostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTemplateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "templateVersion");
          final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postUrl");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          // The list is pre-sized to the row count; rows arrive newest lastUpdate first, and rows
          // with equal lastUpdate come in no guaranteed order.
          final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostEntity _item;
            final int _tmpPostId;
            _tmpPostId = _cursor.getInt(_cursorIndexOfPostId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpThemeId;
            if (_cursor.isNull(_cursorIndexOfThemeId)) {
              _tmpThemeId = null;
            } else {
              _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
            }
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final int _tmpTemplateVersion;
            _tmpTemplateVersion = _cursor.getInt(_cursorIndexOfTemplateVersion);
            final String _tmpPostUrl;
            if (_cursor.isNull(_cursorIndexOfPostUrl)) {
              _tmpPostUrl = null;
            } else {
              _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final boolean _tmpLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp != 0;
            final boolean _tmpDownloaded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_1 != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpCreatedDate;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate = null;
            } else {
              _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            }
            final String _tmpLastUpdate;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpLastUpdate = null;
            } else {
              _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
            }
            _item = new PostEntity(_tmpPostId,_tmpName,_tmpThemeId,_tmpTemplateId,_tmpTemplateVersion,_tmpPostUrl,_tmpThumbnail,_tmpLocked,_tmpDownloaded,_tmpOrder,_tmpCreatedDate,_tmpLastUpdate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is shared by every re-run of the flow, so it is released only when this
        // Callable itself is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Integer>> getLockedIds() {
    // Emits the ids of locked posts only, newest lastUpdate first, and re-emits after any change
    // to Posts.
    final String _sql = "SELECT postId FROM Posts WHERE `locked` = 1 ORDER BY lastUpdate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[] {"Posts"}, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // Only postId is selected, so it is read from column 0; a NULL value becomes a null
            // element rather than 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<PostEntity>> getLockedPost() {
    // Maps every column exactly as getAll does, but only for rows whose locked flag is 1.
    final String _sql = "SELECT * FROM Posts WHERE `locked` = 1 ORDER BY lastUpdate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[] {"Posts"}, new Callable<List<PostEntity>>() {
      @Override
      public List<PostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTemplateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "templateVersion");
          final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "postUrl");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PostEntity _item;
            final int _tmpPostId;
            _tmpPostId = _cursor.getInt(_cursorIndexOfPostId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpThemeId;
            if (_cursor.isNull(_cursorIndexOfThemeId)) {
              _tmpThemeId = null;
            } else {
              _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
            }
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final int _tmpTemplateVersion;
            _tmpTemplateVersion = _cursor.getInt(_cursorIndexOfTemplateVersion);
            final String _tmpPostUrl;
            if (_cursor.isNull(_cursorIndexOfPostUrl)) {
              _tmpPostUrl = null;
            } else {
              _tmpPostUrl = _cursor.getString(_cursorIndexOfPostUrl);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final boolean _tmpLocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp != 0;
            final boolean _tmpDownloaded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_1 != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpCreatedDate;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmpCreatedDate = null;
            } else {
              _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            }
            final String _tmpLastUpdate;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpLastUpdate = null;
            } else {
              _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
            }
            _item = new PostEntity(_tmpPostId,_tmpName,_tmpThemeId,_tmpTemplateId,_tmpTemplateVersion,_tmpPostUrl,_tmpThumbnail,_tmpLocked,_tmpDownloaded,_tmpOrder,_tmpCreatedDate,_tmpLastUpdate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
