/*
 * Defines the concrete Room database: it holds the SQLite schema for five tables, checks an
 * existing file against that schema, and hands out DAO instances. createOpenHelper wires a
 * RoomOpenHelper delegate whose hooks create, drop, validate and open the database. When the
 * database opens, onOpen starts the invalidation tracker built by createInvalidationTracker, and
 * DAO flows rely on that tracker to re-query after writes. The DAO getters lazily create one DAO
 * per database, each given this instance. clearAllTables empties every table but keeps the schema.
 */
package io.mivalin.android.tordetra.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AppStateDao;
import dao.PostDao;
import dao.SubscriptionDao;
import dao.TemplateDao;
import dao.ThemeDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so that the unlocked first check in its getter sees a fully built
   * object published by another thread. Null means the DAO has not been created yet.
   */
  public volatile AppStateDao _appStateDao;

  public volatile SubscriptionDao _subscriptionDao;

  public volatile ThemeDao _themeDao;

  public volatile TemplateDao _templateDao;

  public volatile PostDao _postDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is given to the delegate. The two strings after the delegate are the
    // identity hash and legacy hash that RoomOpenHelper checks on open. The first must equal the
    // value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a destructive migration. All five tables are dropped and each registered callback
      // is told through onDestructiveMigration; RoomOpenHelper then rebuilds the tables through
      // createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AppStates`");
        db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        db.execSQL("DROP TABLE IF EXISTS `Themes`");
        db.execSQL("DROP TABLE IF EXISTS `Templates`");
        db.execSQL("DROP TABLE IF EXISTS `Posts`");
        // mCallbacks is null-checked because no callbacks may have been registered. The size is
        // read once before the indexed loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AppStates is a key/value table with key as the primary key, so there is at most one row
        // per key. The REPLACE statement in AppStateDao_Impl depends on this to overwrite an
        // existing value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppStates` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        // Every column except subscriptionStatusJson, sku and purchaseToken is INTEGER NOT NULL.
        // AUTOINCREMENT on primaryKey stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL)");
        // order is quoted in backticks because ORDER is an SQL keyword. themeId is a text primary
        // key, so each theme id can appear in one row only.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Themes` (`themeId` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailSmall` TEXT, `thumbnailLarge` TEXT, `order` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, `version` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`themeId`))");
        // The composite key lets the same templateId appear once under each theme. For example,
        // rows (a, t1) and (b, t1) can both exist, but a second (a, t1) conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Templates` (`themeId` TEXT NOT NULL, `templateId` TEXT NOT NULL, `name` TEXT, `templateUrl` TEXT, `thumbnail` TEXT, `type` TEXT, `locked` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `order` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, `downloadDate` TEXT NOT NULL, `version` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`themeId`, `templateId`))");
        // Posts keeps themeId and templateId as nullable text with no foreign key, so deleting a
        // theme or template leaves its posts in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Posts` (`postId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `themeId` TEXT, `templateId` TEXT, `templateVersion` INTEGER NOT NULL, `postUrl` TEXT, `thumbnail` TEXT, `locked` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `order` INTEGER NOT NULL, `createdDate` TEXT NOT NULL, `lastUpdate` TEXT NOT NULL)");
        // On later opens Room reads this single row and compares its identity_hash with the hash
        // passed to RoomOpenHelper. INSERT OR REPLACE keeps exactly one row, with id 42.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6f959134673f9b28a984c13c53871ee')");
      }

      // Runs only when the file is first created, after createAllTables, so callbacks see the new
      // empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set up before any user callback runs. This way
      // a callback that queries or registers an observer finds the tracker ready.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes Room's FTS sync triggers before migration steps run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. Tables are checked in the order AppStates, subscriptions, Themes, Templates,
      // Posts, and the method returns at the first mismatch with a message naming the table, its
      // entity class and both shapes. RoomOpenHelper throws when the result is invalid, so the
      // database fails to open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsAppStates = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, SQL type, not-null, position in the primary key (0 when not
        // part of it), default value, and source. Here key is not-null and first in the key, while
        // value may be null.
        _columnsAppStates.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsAppStates.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppStates = new TableInfo("AppStates", _columnsAppStates, _foreignKeysAppStates, _indicesAppStates);
        final TableInfo _existingAppStates = TableInfo.read(db, "AppStates");
        // A changed type, nullability or key position in the file makes the two TableInfo objects
        // unequal, and this table fails.
        if (! _infoAppStates.equals(_existingAppStates)) {
          return new RoomOpenHelper.ValidationResult(false, "AppStates(io.mivalin.android.tordetra.data.db.entities.AppStateEntity).\n"
                  + " Expected:\n" + _infoAppStates + "\n"
                  + " Found:\n" + _existingAppStates);
        }
        // The initial capacity equals the 14 columns. Each entry must match the CREATE TABLE
        // statement for subscriptions column by column.
        final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(14);
        _columnsSubscriptions.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsSubscriptions.put("subscriptionStatusJson", new TableInfo.Column("subscriptionStatusJson", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("subAlreadyOwned", new TableInfo.Column("subAlreadyOwned", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("isEntitlementActive", new TableInfo.Column("isEntitlementActive", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("willRenew", new TableInfo.Column("willRenew", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("activeUntilMillisec", new TableInfo.Column("activeUntilMillisec", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isFreeTrial", new TableInfo.Column("isFreeTrial", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isGracePeriod", new TableInfo.Column("isGracePeriod", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isAccountHold", new TableInfo.Column("isAccountHold", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isPaused", new TableInfo.Column("isPaused", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("autoResumeTimeMillis", new TableInfo.Column("autoResumeTimeMillis", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final TableInfo _existingSubscriptions = TableInfo.read(db, "subscriptions");
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "subscriptions(io.mivalin.android.tordetra.data.db.entities.SubscriptionStatus).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        // Themes has eight columns. Only themeId carries a primary-key position, and the two
        // thumbnail columns are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsThemes = new HashMap<String, TableInfo.Column>(8);
        _columnsThemes.put("themeId", new TableInfo.Column("themeId", "TEXT", true, 1, null, 1));
        _columnsThemes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsThemes.put("thumbnailSmall", new TableInfo.Column("thumbnailSmall", "TEXT", false, 0, null, 1));
        _columnsThemes.put("thumbnailLarge", new TableInfo.Column("thumbnailLarge", "TEXT", false, 0, null, 1));
        _columnsThemes.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsThemes.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0, null, 1));
        _columnsThemes.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsThemes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemes = new TableInfo("Themes", _columnsThemes, _foreignKeysThemes, _indicesThemes);
        final TableInfo _existingThemes = TableInfo.read(db, "Themes");
        if (! _infoThemes.equals(_existingThemes)) {
          return new RoomOpenHelper.ValidationResult(false, "Themes(io.mivalin.android.tordetra.data.db.entities.ThemeEntity).\n"
                  + " Expected:\n" + _infoThemes + "\n"
                  + " Found:\n" + _existingThemes);
        }
        final HashMap<String, TableInfo.Column> _columnsTemplates = new HashMap<String, TableInfo.Column>(13);
        // Position 1 for themeId and 2 for templateId follow the order in PRIMARY KEY(themeId,
        // templateId). Swapping them would count as a mismatch.
        _columnsTemplates.put("themeId", new TableInfo.Column("themeId", "TEXT", true, 1, null, 1));
        _columnsTemplates.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 2, null, 1));
        _columnsTemplates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("templateUrl", new TableInfo.Column("templateUrl", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("downloadDate", new TableInfo.Column("downloadDate", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplates = new TableInfo("Templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final TableInfo _existingTemplates = TableInfo.read(db, "Templates");
        if (! _infoTemplates.equals(_existingTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "Templates(io.mivalin.android.tordetra.data.db.entities.TemplateEntity).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(12);
        // postId is the only primary-key column of Posts. The capacity of 12 matches the twelve
        // columns listed.
        _columnsPosts.put("postId", new TableInfo.Column("postId", "INTEGER", true, 1, null, 1));
        _columnsPosts.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPosts.put("themeId", new TableInfo.Column("themeId", "TEXT", false, 0, null, 1));
        _columnsPosts.put("templateId", new TableInfo.Column("templateId", "TEXT", false, 0, null, 1));
        _columnsPosts.put("templateVersion", new TableInfo.Column("templateVersion", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("postUrl", new TableInfo.Column("postUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsPosts.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("createdDate", new TableInfo.Column("createdDate", "TEXT", true, 0, null, 1));
        _columnsPosts.put("lastUpdate", new TableInfo.Column("lastUpdate", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosts = new TableInfo("Posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(db, "Posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "Posts(io.mivalin.android.tordetra.data.db.entities.PostEntity).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        // This point is reached only when all five tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a6f959134673f9b28a984c13c53871ee", "39d2e351192707e6f343f1ad9f0c89d7");
    // The helper takes its file name and factory from the Room configuration, so it opens the file
    // named in Room.databaseBuilder, with RoomOpenHelper as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Deletes every row of the five tables in one transaction, so on failure none of them is
   * cleared. The schema and the room_master_table row are kept. assertNotMainThread throws if this
   * is called on the main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppStates`");
      _db.execSQL("DELETE FROM `subscriptions`");
      _db.execSQL("DELETE FROM `Themes`");
      _db.execSQL("DELETE FROM `Templates`");
      _db.execSQL("DELETE FROM `Posts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced and its cursor is closed at
      // once, which writes the deletions into the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open. Otherwise it shrinks the file by reclaiming freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The tracker is given the five table names it may watch. A flow that names one of them, such as
   * observeValue with AppStates, re-runs its query after writes to that table. There are no shadow
   * tables or views, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppStates","subscriptions","Themes","Templates","Posts");
  }

  /**
   * Each DAO maps to an empty list, so Room expects no type converters for any of them.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppStateDao.class, Collections.emptyList());
    _typeConvertersMap.put(PostDao.class, Collections.emptyList());
    _typeConvertersMap.put(TemplateDao.class, Collections.emptyList());
    _typeConvertersMap.put(SubscriptionDao.class, Collections.emptyList());
    _typeConvertersMap.put(ThemeDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Lazy creation with double-checked locking: the unlocked read returns an existing DAO, and the
   * check under the database's lock ensures only one AppStateDao_Impl is built when threads race.
   * The four getters below use the same pattern.
   */
  @Override
  public AppStateDao getAppStateDao() {
    if (_appStateDao != null) {
      return _appStateDao;
    } else {
      synchronized(this) {
        if(_appStateDao == null) {
          _appStateDao = new AppStateDao_Impl(this);
        }
        return _appStateDao;
      }
    }
  }

  /**
   * Same lazy pattern. The SubscriptionDaoImpl built here is reused on every later call.
   */
  @Override
  public SubscriptionDao getSubscriptionDao() {
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDaoImpl(this);
        }
        return _subscriptionDao;
      }
    }
  }

  /**
   * Same lazy pattern, locking on this database instance.
   */
  @Override
  public ThemeDao getThemeDao() {
    if (_themeDao != null) {
      return _themeDao;
    } else {
      synchronized(this) {
        if(_themeDao == null) {
          _themeDao = new ThemeDaoImpl(this);
        }
        return _themeDao;
      }
    }
  }

  /**
   * Same lazy pattern. The DAO is constructed with this database and cached in _templateDao.
   */
  @Override
  public TemplateDao getTemplateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDaoImpl(this);
        }
        return _templateDao;
      }
    }
  }

  /**
   * The last lazy getter. Like the others, it builds its DAO at most once per database instance.
   */
  @Override
  public PostDao getPostDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDaoImpl(this);
        }
        return _postDao;
      }
    }
  }
}
