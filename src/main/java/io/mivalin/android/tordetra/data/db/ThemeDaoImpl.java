/*
 * Reads and writes theme rows through Room for the Themes table and joins them with rows of the
 * Templates table. Inserts go through one prepared INSERT OR REPLACE adapter inside a single
 * transaction. The two readers return Flows that rerun their query whenever an observed table
 * changes. The grouped reader walks one theme cursor twice: the first pass collects theme ids into
 * a map of empty template lists, loadTemplatesByThemeId then fills those lists in place with a
 * second query, and the second pass pairs each theme with its list. Every method works on the one
 * RoomDatabase held in __db.
 */
package io.mivalin.android.tordetra.data.db;

import androidx.collection.ArrayMap;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import dao.ThemeDao;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.storage.Template;
import app.storage.ThemeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import relation.ThemeWithTemplates;

public final class ThemeDaoImpl implements ThemeDao {
    /**
     * Database that every query, insert and transaction in this class runs against.
     */
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insert call; its SQL and its bind order
     * are defined in the anonymous subclass below.
     */
    public final EntityInsertionAdapter<ThemeEntity> __insertionAdapterOfTheme;

    public ThemeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter is created with a raw type, so bind receives Object and must cast each
        // element to ThemeEntity itself.
        this.__insertionAdapterOfTheme = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers 1 to 8 used in bind, so
                // adding or moving a column means changing both. OR REPLACE makes a row that
                // clashes with an existing key replace that row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `Themes` (`themeId`,`name`,`thumbnailSmall`,`thumbnailLarge`,`order`,`lastUpdate`,`version`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    Object o) {
                // Every element handed to insert must be a ThemeEntity; any other object fails
                // this cast with ClassCastException.
                ThemeEntity value = (ThemeEntity) o;
                // Nullable string fields bind SQL NULL when null and text otherwise; the same
                // pattern repeats for name, both thumbnails and lastUpdate.
                if (value.themeId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.themeId);
                }
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.thumbnailSmall == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.thumbnailSmall);
                }
                if (value.thumbnailLarge == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.thumbnailLarge);
                }
                // order, version and status are primitive ints, so they are bound as longs with no
                // null branch.
                statement.bindLong(5, value.order);
                if (value.lastUpdate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.lastUpdate);
                }
                statement.bindLong(7, value.version);
                statement.bindLong(8, value.status);
            }
        };
    }

    /**
     * Writes all given themes in one transaction. setTransactionSuccessful is reached only if
     * every row inserts, so a failure on any element leaves endTransaction to roll back the whole
     * list. An empty list commits a transaction that writes nothing.
     */
    @Override
    public void insert(final List<ThemeEntity> themes) {
        // Throws when the calling thread is already inside a suspending Room transaction, before
        // any transaction is begun here.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTheme.insert(themes);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Emits the active themes, those whose status is 1, sorted by ascending order. The list is
     * rebuilt on every change Room reports for the Themes table, and an empty table emits an empty
     * list.
     */
    @Override
    public Flow<List<ThemeEntity>> getActiveThemes() {
        final String _sql = "SELECT * FROM Themes WHERE `status` = 1 ORDER BY `order` ASC";
        // The statement has no arguments and is acquired once per Flow. Every rerun of call shares
        // it, and it goes back to the pool only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means call runs without a wrapping transaction. Only Themes is observed, so
        // changes to other tables do not trigger a new emission.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"Themes"}, new Callable<List<ThemeEntity>>() {
            @Override
            public List<ThemeEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are resolved by name once per query run; a missing column throws
                    // instead of silently reading the wrong index.
                    final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSmall");
                    final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // Pre-sized to the row count so the list does not grow while rows are added.
                    final List<ThemeEntity> _result = new ArrayList<ThemeEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ThemeEntity _item;
                        final String _tmpThemeId;
                        if (_cursor.isNull(_cursorIndexOfThemeId)) {
                            _tmpThemeId = null;
                        } else {
                            _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpThumbnailSmall;
                        if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                            _tmpThumbnailSmall = null;
                        } else {
                            _tmpThumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
                        }
                        final String _tmpThumbnailLarge;
                        if (_cursor.isNull(_cursorIndexOfThumbnailLarge)) {
                            _tmpThumbnailLarge = null;
                        } else {
                            _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
                        }
                        final int _tmpOrder;
                        // order, version and status are read with getInt and no null check,
                        // matching their primitive fields.
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpLastUpdate;
                        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
                            _tmpLastUpdate = null;
                        } else {
                            _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        // Argument order must match the ThemeEntity constructor: id, name, small
                        // and large thumbnail, order, lastUpdate, version, status.
                        _item = new ThemeEntity(_tmpThemeId,_tmpName,_tmpThumbnailSmall,_tmpThumbnailLarge,_tmpOrder,_tmpLastUpdate,_tmpVersion,_tmpStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every run, including when mapping throws; the
                    // statement itself stays available for later reruns.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the shared statement to the RoomSQLiteQuery pool once the callable is
                // collected; nothing else releases it.
                _statement.release();
            }
        });
    }

    /**
     * Emits each active theme with its templates, using the same status and order filter as
     * getActiveThemes. It observes both Templates and Themes, so a change to either table reruns
     * both queries.
     */
    @Override
    public Flow<List<ThemeWithTemplates>> getThemesWithTemplates() {
        final String _sql = "SELECT * FROM Themes WHERE `status` = 1 ORDER BY `order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // true tells Room this callable works in a transaction. The transaction begun inside call
        // keeps the theme query and the template query reading one consistent state.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"Templates","Themes"}, new Callable<List<ThemeWithTemplates>>() {
            @Override
            public List<ThemeWithTemplates> call() throws Exception {
                __db.beginTransaction();
                try {
                    // maybeCopy is true here, so DBUtil may return an in-memory copy of the result
                    // instead of the windowed cursor; the rows are walked twice below.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSmall");
                        final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
                        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
                        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        // Maps each theme id to the list that will receive that theme's templates.
                        // It holds empty lists after this pass, and loadTemplatesByThemeId
                        // populates them.
                        final ArrayMap<String, ArrayList<Template>> _collectionTemplates = new ArrayMap<String, ArrayList<Template>>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            // Duplicate ids get a single list, so two rows with the same id share
                            // the same templates.
                            _tmpKey = _cursor.getString(_cursorIndexOfThemeId);
                            if (_collectionTemplates.get(_tmpKey) == null) {
                                _collectionTemplates.put(_tmpKey, new ArrayList<Template>());
                            }
                        }
                        // Rewinds to before the first row so the second loop starts at row 0.
                        // Without it moveToNext would already be past the end and the result would
                        // be empty.
                        _cursor.moveToPosition(-1);
                        // Must run after the first pass has registered every id and before the
                        // second pass reads the lists.
                        loadTemplatesByThemeId(_collectionTemplates);
                        final List<ThemeWithTemplates> _result = new ArrayList<ThemeWithTemplates>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ThemeWithTemplates _item;
                            final ThemeEntity _tmpTheme;
                            // A ThemeEntity is built unless every column of the row is NULL; only
                            // an all-NULL row yields a null theme.
                            if (! (_cursor.isNull(_cursorIndexOfThemeId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfThumbnailSmall) && _cursor.isNull(_cursorIndexOfThumbnailLarge) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLastUpdate) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfStatus))) {
                                final String _tmpThemeId;
                                if (_cursor.isNull(_cursorIndexOfThemeId)) {
                                    _tmpThemeId = null;
                                } else {
                                    _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
                                }
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpThumbnailSmall;
                                if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
                                    _tmpThumbnailSmall = null;
                                } else {
                                    _tmpThumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
                                }
                                final String _tmpThumbnailLarge;
                                if (_cursor.isNull(_cursorIndexOfThumbnailLarge)) {
                                    _tmpThumbnailLarge = null;
                                } else {
                                    _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
                                }
                                final int _tmpOrder;
                                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                                final String _tmpLastUpdate;
                                if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
                                    _tmpLastUpdate = null;
                                } else {
                                    _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
                                }
                                final int _tmpVersion;
                                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                                final int _tmpStatus;
                                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                                _tmpTheme = new ThemeEntity(_tmpThemeId,_tmpName,_tmpThumbnailSmall,_tmpThumbnailLarge,_tmpOrder,_tmpLastUpdate,_tmpVersion,_tmpStatus);
                            } else {
                                _tmpTheme = null;
                            }
                            final ArrayList<Template> _tmpTemplatesCollection;
                            final String _tmpKey_1;
                            // The id is read again the same way as in the first pass, so it picks
                            // the list filled above.
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfThemeId);
                            _tmpTemplatesCollection = _collectionTemplates.get(_tmpKey_1);
                            // A missing list falls back to a fresh empty one, so the templates
                            // list is never null in the result.
                            if (_tmpTemplatesCollection == null) {
                                _item = new ThemeWithTemplates(_tmpTheme, new ArrayList<Template>());
                            } else {
                                _item = new ThemeWithTemplates(_tmpTheme, _tmpTemplatesCollection);
                            }
                            _result.add(_item);
                        }
                        // Reached only after every row is mapped; an exception skips it, and
                        // endTransaction then ends without committing.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Always ends the transaction begun in call, after the cursor has been closed.
                    __db.endTransaction();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds to each list in _map the Template rows whose themeId equals that list's key. It returns
     * nothing and changes only the lists, so the caller must keep references to the same ArrayList
     * objects. Keys with no matching rows keep their empty lists.
     */
    public final void loadTemplatesByThemeId(
            final ArrayMap<String, ArrayList<Template>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // No ids means no query is run.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Process the keys in chunks of 999.
        if (_map.size() > 999) {
            // Keeps each IN clause to at most 999 bound parameters. For example, 2500 keys become
            // chunks of 999, 999 and 502, and each chunk goes back through this method, which then
            // takes the direct query path. The inner maps hold the caller's own list objects, so
            // the templates land in _map's lists.
            ArrayMap<String, ArrayList<Template>> _tmpInnerMap = new ArrayMap<String, ArrayList<Template>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadTemplatesByThemeId(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<Template>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the final partial chunk; it is skipped when the key count is an exact multiple
            // of 999.
            if (_tmpIndex > 0) {
                loadTemplatesByThemeId(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        // Columns are named explicitly, so the lookups below depend on this list rather than on
        // the table's full shape.
        _stringBuilder.append("SELECT `themeId`,`templateId`,`name`,`templateUrl`,`thumbnail`,`type`,`locked`,`downloaded`,`order`,`lastUpdate`,`downloadDate`,`version`,`status` FROM `Templates` WHERE `themeId` IN (");
        final int _inputSize = __mapKeySet.size();
        // Appends one placeholder per key, separated by commas; for example, three keys give IN
        // (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite parameters are numbered from 1 and are bound in key-set iteration order. A null
        // key binds NULL, which an IN comparison never matches.
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // If the result has no themeId column, the rows cannot be matched to keys. The method
            // then returns and leaves the lists unchanged, and the finally block still closes the
            // cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "themeId");
            if (_itemKeyIndex == -1) {
                return;
            }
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
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                // Rows whose themeId is not a key in _map are skipped rather than added.
                _tmpKey = _cursor.getString(_itemKeyIndex);
                final ArrayList<Template> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final Template _item_1;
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
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfLocked);
                    // locked and downloaded are stored as integers and any nonzero value reads as
                    // true: 1 or 2 give true, and 0 gives false.
                    _tmpLocked = _tmp != 0;
                    final boolean _tmpDownloaded;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
                    _tmpDownloaded = _tmp_1 != 0;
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
                    _item_1 = new Template(_tmpThemeId,_tmpTemplateId,_tmpName,_tmpTemplateUrl,_tmpThumbnail,_tmpType,_tmpLocked,_tmpDownloaded,_tmpOrder,_tmpLastUpdate,_tmpDownloadDate,_tmpVersion,_tmpStatus);
                    // Appended in the order the cursor returns rows; the query has no ORDER BY, so
                    // no order within a theme's list is imposed here.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Also runs on the early return above, so the cursor is closed on every path.
            _cursor.close();
        }
    }
}
