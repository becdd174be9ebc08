/*
 * Keeps the Templates table of a Room database in step with the TemplateDao interface: it writes
 * rows in batches, changes single columns of a row picked by themeId and templateId, and streams
 * query results as Kotlin Flows. Each write method uses one pattern: check that no suspending
 * transaction is open, take a compiled statement, bind its arguments, run it inside a transaction,
 * then end the transaction and hand the statement back. The read methods bind their arguments
 * once, then return a Flow whose Callable runs the query again whenever Room reports that the
 * Templates table has changed. The three read methods map each row to a Template with the same
 * column-by-column steps.
 */
package io.mivalin.android.tordetra.data.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import dao.TemplateDao;

import app.storage.Template;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TemplateDaoImpl implements TemplateDao {
  /**
   * Shared by every method below; transactions, statement compiling and change notification for
   * the Flows all go through it.
   */
  public final RoomDatabase database;

  /**
   * Writes Template objects using the INSERT statement built below; used only by insertTemplates.
   */
  public final EntityInsertionAdapter<Template> insertionAdapter;

  /**
   * Despite living in the template DAO, the query this statement holds changes the Themes table,
   * not Templates, and so does not trigger the Templates-based Flows below.
   */
  public final SharedSQLiteStatement resetThemeStatusStatement;

  public final SharedSQLiteStatement resetTemplateStatusStatement;

  /**
   * Cached update statements: each SharedSQLiteStatement compiles its SQL once and hands the same
   * statement out again after it has been released, so the acquire/release pairing in every caller
   * matters.
   */
  public final SharedSQLiteStatement markTemplateActiveStatement;

  public final SharedSQLiteStatement updateThumbnailStatement;

  public final SharedSQLiteStatement updateOrderStatement;

  public final SharedSQLiteStatement markDownloadedStatement;

  public final SharedSQLiteStatement lockPremiumStatement;

  public final SharedSQLiteStatement unlockPremiumStatement;

  /**
   * Builds the insertion adapter and all the shared statements up front, but none of their SQL is
   * compiled until the first acquire or insert.
   */
  public TemplateDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that clashes with a unique key of
        // Templates before inserting, so reinserting a known template overwrites it instead of
        // failing. The thirteen placeholders are filled by bind in this column order.
        return "INSERT OR REPLACE INTO `Templates` (`themeId`,`templateId`,`name`,`templateUrl`,`thumbnail`,`type`,`locked`,`downloaded`,`order`,`lastUpdate`,`downloadDate`,`version`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Template value) {
        // Each nullable String column is bound as SQL NULL when the field is null, because the
        // statement needs an explicit binding at every index.
        if (value.themeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.themeId);
        }
        if (value.templateId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.templateUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.templateUrl);
        }
        if (value.thumbnail == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumbnail);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        // SQLite has no boolean type, so locked and downloaded are stored as integers, for example
        // locked true binds 1 at index 7 and downloaded false binds 0 at index 8.
        final int _tmp;
        _tmp = value.locked ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.downloaded ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // Primitive ints such as order, version and status can never be null, so they are bound
        // directly without a null check.
        stmt.bindLong(9, value.order);
        if (value.lastUpdate == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.lastUpdate);
        }
        if (value.downloadDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.downloadDate);
        }
        stmt.bindLong(12, value.version);
        stmt.bindLong(13, value.status);
      }
    };
    this.resetThemeStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Themes SET status = 0";
        return _query;
      }
    };
    this.resetTemplateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status to 0 for every template row; paired with markTemplateActive, which only sets
        // rows to 1.
        final String _query = "UPDATE Templates SET status = 0";
        return _query;
      }
    };
    this.markTemplateActiveStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status only on the matching row and does not reset others, so when only one row
        // should be active, resetTemplateStatus has to run first. getTemplates and
        // observeTemplatesByTheme then return only rows with status 1.
        final String _query = "UPDATE Templates SET `status` = 1 WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.updateThumbnailStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Templates SET thumbnail = ? WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.updateOrderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Templates SET `order` = ? WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.markDownloadedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets downloaded and stores the date in the same statement, so both columns change
        // together.
        final String _query = "UPDATE Templates SET downloaded = 1, downloadDate = ? WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.lockPremiumStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by the exact text of type; any row with another type string keeps its
        // locked value. unlockPremiumStatement below is the exact reverse.
        final String _query = "UPDATE Templates SET locked = 1 WHERE type = 'PREMIUM_TEMPLATE'";
        return _query;
      }
    };
    this.unlockPremiumStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Templates SET locked = 0 WHERE type = 'PREMIUM_TEMPLATE'";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so either every row is written or none is. An empty
   * list opens and commits a transaction that changes nothing.
   */
  @Override
  public void insertTemplates(final List<Template> templateList) {
    // Room's guard against running this blocking call inside a coroutine-based transaction; it
    // runs before any statement is taken, so a failed check leaves nothing to release.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds and runs its INSERT once for each element, in list order; when two
      // elements clash on a unique key, the later one replaces the earlier one.
      insertionAdapter.insert(templateList);
      // Without this call, endTransaction in the finally block rolls back; an exception from
      // insert skips it, so a failing row undoes the whole batch.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void lockPremiumTemplates() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and is released only after it ends,
    // so no other caller can reuse it while this update is still running.
    final SupportSQLiteStatement _stmt = lockPremiumStatement.acquire();
    database.beginTransaction();
    try {
      // No arguments are bound because the SQL has no placeholders; the count of changed rows it
      // returns is thrown away.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Release comes after endTransaction, so the shared statement goes back for reuse even when
      // the update throws.
      lockPremiumStatement.release(_stmt);
    }
  }

  @Override
  public void unlockPremiumTemplates() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = unlockPremiumStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      unlockPremiumStatement.release(_stmt);
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // Compiled fresh on every call instead of through a SharedSQLiteStatement, so there is nothing
    // to release in the finally block. It deletes every row and leaves the table itself in place.
    final SupportSQLiteStatement _stmt = database.compileStatement("DELETE FROM Templates");
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateThumbnail(String thumbnail, String themeId, String templateId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateThumbnailStatement.acquire();
    _stmt.bindString(1, thumbnail);
    if (themeId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, themeId);
    }
    if (templateId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, templateId);
    }
    // Binding happens before the transaction opens; only running the statement is inside it.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateThumbnailStatement.release(_stmt);
    }
  }

  @Override
  public void setDownloaded(String themeId, String templateId, String downloadDate) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markDownloadedStatement.acquire();
    // The download date is the first placeholder, although it is the last parameter
    if (downloadDate == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, downloadDate);
    }
    if (themeId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, themeId);
    }
    if (templateId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, templateId);
    }
    // Opens the transaction only after all three values are bound.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markDownloadedStatement.release(_stmt);
    }
  }

  @Override
  public void resetThemeStatus() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetThemeStatusStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      resetThemeStatusStatement.release(_stmt);
    }
  }

  @Override
  public void updateOrder(String themeId, String templateId, int order) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateOrderStatement.acquire();
    // The int is widened to long for binding, so any int value fits.
    _stmt.bindLong(1, order);
    if (themeId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, themeId);
    }
    if (templateId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, templateId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateOrderStatement.release(_stmt);
    }
  }

  @Override
  public void markTemplateActive(String themeId, String templateId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markTemplateActiveStatement.acquire();
    if (themeId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, themeId);
    }
    if (templateId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, templateId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markTemplateActiveStatement.release(_stmt);
    }
  }

  @Override
  public void resetTemplateStatus() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetTemplateStatusStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      resetTemplateStatusStatement.release(_stmt);
    }
  }

  @Override
  public Flow<List<Template>> getTemplates() {
    // Only active rows are returned, sorted by the order column. For example, active rows with
    // order 2, 0 and 1 plus one row with status 0 give a list of three ordered 0, 1, 2.
    final String _sql = "SELECT * FROM Templates WHERE `status` = 1 ORDER BY `order`";
    // Takes a query object from Room's pool with zero arguments; it is handed back only through
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list names only Templates, so writes to that table cause the Callable to run again
    // and the Flow to emit a new list; the false argument means the query runs outside a
    // transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"Templates"}, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        // Runs the query on the database Room uses for this Flow; the cursor must be closed in the
        // finally block whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up once per query rather than once per row; a missing
          // column throws here before any row is read.
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "templateUrl");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is given an initial capacity equal to the row count; with no matching rows
          // the loop never runs and an empty list is emitted, never null.
          final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Template _item;
            final String _tmpA;
            if (_cursor.isNull(_cursorIndexOfThemeId)) {
              _tmpA = null;
            } else {
              _tmpA = _cursor.getString(_cursorIndexOfThemeId);
            }
            final String _tmpB;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpB = null;
            } else {
              _tmpB = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final String _tmpC;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpC = null;
            } else {
              _tmpC = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpD;
            if (_cursor.isNull(_cursorIndexOfTemplateUrl)) {
              _tmpD = null;
            } else {
              _tmpD = _cursor.getString(_cursorIndexOfTemplateUrl);
            }
            final String _tmpE;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpE = null;
            } else {
              _tmpE = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpF;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpF = null;
            } else {
              _tmpF = _cursor.getString(_cursorIndexOfType);
            }
            final boolean _tmpG;
            // Any non-zero integer reads as true, so a stored 1 (and any other non-zero value)
            // gives locked true and 0 gives false.
            _tmpG = _cursor.getInt(_cursorIndexOfLocked) != 0;
            final boolean _tmpH;
            _tmpH = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
            final int _tmpI;
            _tmpI = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpJ;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpJ = null;
            } else {
              _tmpJ = _cursor.getString(_cursorIndexOfLastUpdate);
            }
            final String _tmpK;
            if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
              _tmpK = null;
            } else {
              _tmpK = _cursor.getString(_cursorIndexOfDownloadDate);
            }
            final int _tmpL;
            _tmpL = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpM;
            _tmpM = _cursor.getInt(_cursorIndexOfStatus);
            // The constructor arguments follow the INSERT column order: themeId, templateId, name,
            // templateUrl, thumbnail, type, locked, downloaded, order, lastUpdate, downloadDate,
            // version, status.
            _item = new Template(_tmpA,_tmpB,_tmpC,_tmpD,_tmpE,_tmpF,_tmpG,_tmpH,_tmpI,_tmpJ,_tmpK,_tmpL,_tmpM);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor on every run; each re-run opens a new cursor.
          _cursor.close();
        }
      }

      // Returns the pooled query to Room only when this Callable object is finalized, because the
      // query is run again every time the table changes.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<Template>> observeTemplatesByTheme(String themeId) {
    // Filters by theme as well as by active status but does not sort, so the list comes back in
    // whatever order SQLite returns.
    final String _sql = "SELECT * FROM Templates WHERE `themeId` = ? AND `status`= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null themeId binds NULL, and `themeId` = NULL is never true, so the Flow then emits only
    // empty lists.
    if (themeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, themeId);
    }
    // Watches the whole Templates table, so a change to a template of another theme also re-runs
    // this query and emits the same list again.
    return CoroutinesRoom.createFlow(database, false, new String[] {"Templates"}, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "templateUrl");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<Template> _result = new ArrayList<Template>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Template _item;
            final String _tmpA;
            if (_cursor.isNull(_cursorIndexOfThemeId)) {
              _tmpA = null;
            } else {
              _tmpA = _cursor.getString(_cursorIndexOfThemeId);
            }
            final String _tmpB;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpB = null;
            } else {
              _tmpB = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final String _tmpC;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpC = null;
            } else {
              _tmpC = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpD;
            if (_cursor.isNull(_cursorIndexOfTemplateUrl)) {
              _tmpD = null;
            } else {
              _tmpD = _cursor.getString(_cursorIndexOfTemplateUrl);
            }
            final String _tmpE;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpE = null;
            } else {
              _tmpE = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpF;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpF = null;
            } else {
              _tmpF = _cursor.getString(_cursorIndexOfType);
            }
            final boolean _tmpG;
            _tmpG = _cursor.getInt(_cursorIndexOfLocked) != 0;
            final boolean _tmpH;
            _tmpH = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
            final int _tmpI;
            _tmpI = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpJ;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpJ = null;
            } else {
              _tmpJ = _cursor.getString(_cursorIndexOfLastUpdate);
            }
            final String _tmpK;
            if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
              _tmpK = null;
            } else {
              _tmpK = _cursor.getString(_cursorIndexOfDownloadDate);
            }
            final int _tmpL;
            _tmpL = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpM;
            _tmpM = _cursor.getInt(_cursorIndexOfStatus);
            _item = new Template(_tmpA,_tmpB,_tmpC,_tmpD,_tmpE,_tmpF,_tmpG,_tmpH,_tmpI,_tmpJ,_tmpK,_tmpL,_tmpM);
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
  public Flow<Template> getTemplate(String themeId, String templateId) {
    // LIMIT 1 stops SQLite after the first match, and there is no status filter, so inactive
    // templates are found too.
    final String _sql = "SELECT * FROM Templates WHERE `themeId` = ? AND `templateId` = ? LIMIT 1";
    // Two placeholders, bound in order: themeId at 1 and templateId at 2; the bound values stay
    // fixed for the life of the Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (themeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, themeId);
    }
    if (templateId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, templateId);
    }
    return CoroutinesRoom.createFlow(database, false, new String[] {"Templates"}, new Callable<Template>() {
      @Override
      public Template call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "templateUrl");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfDownloadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final Template _result;
          // moveToFirst is false when no row matches, for example after clear or for an unknown id
          // pair.
          if (_cursor.moveToFirst()) {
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpTemplateUrl;
            if (_cursor.isNull(_cursorIndexOfTemplateUrl)) {
              _tmpTemplateUrl = null;
            } else {
              _tmpTemplateUrl = _cursor.getString(_cursorIndexOfTemplateUrl);
            }
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final boolean _tmpLocked;
            _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
            final boolean _tmpDownloaded;
            _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLastUpdate;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpLastUpdate = null;
            } else {
              _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
            }
            final String _tmpDownloadDate;
            if (_cursor.isNull(_cursorIndexOfDownloadDate)) {
              _tmpDownloadDate = null;
            } else {
              _tmpDownloadDate = _cursor.getString(_cursorIndexOfDownloadDate);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new Template(_tmpThemeId,_tmpTemplateId,_tmpName,_tmpTemplateUrl,_tmpThumbnail,_tmpType,_tmpLocked,_tmpDownloaded,_tmpOrder,_tmpLastUpdate,_tmpDownloadDate,_tmpVersion,_tmpStatus);
          } else {
            // With no match the Flow emits null, so collectors have to handle a null Template; a
            // later insert of that pair makes it emit the row.
            _result = null;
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
