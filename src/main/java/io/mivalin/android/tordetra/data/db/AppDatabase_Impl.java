package io.mivalin.android.tordetra.data.db;

import android.content.Context;

import b1.k_2;
import b1.p_2;
import b1.s_2;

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
  public volatile AppStateDao _appStateDao;

  public volatile SubscriptionDao _subscriptionDao;

  public volatile ThemeDao _themeDao;

  public volatile TemplateDao _templateDao;

  public volatile PostDao _postDao;

  @Override
  public e1.b_2 e(k_2 configuration) {
    final s_2 _openCallback = new s_2(configuration, new s_2.a_2(1) {
      @Override
      public void a(e1.a_2 db) {
        db.D("CREATE TABLE IF NOT EXISTS `AppStates` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        db.D("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL)");
        db.D("CREATE TABLE IF NOT EXISTS `Themes` (`themeId` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailSmall` TEXT, `thumbnailLarge` TEXT, `order` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, `version` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`themeId`))");
        db.D("CREATE TABLE IF NOT EXISTS `Templates` (`themeId` TEXT NOT NULL, `templateId` TEXT NOT NULL, `name` TEXT, `templateUrl` TEXT, `thumbnail` TEXT, `type` TEXT, `locked` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `order` INTEGER NOT NULL, `lastUpdate` TEXT NOT NULL, `downloadDate` TEXT NOT NULL, `version` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`themeId`, `templateId`))");
        db.D("CREATE TABLE IF NOT EXISTS `Posts` (`postId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `themeId` TEXT, `templateId` TEXT, `templateVersion` INTEGER NOT NULL, `postUrl` TEXT, `thumbnail` TEXT, `locked` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `order` INTEGER NOT NULL, `createdDate` TEXT NOT NULL, `lastUpdate` TEXT NOT NULL)");
        db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6f959134673f9b28a984c13c53871ee')");
      }

      @Override
      public s_2.b_2 b(e1.a_2 db) {
        final HashMap<String, d1.e_2.a_2> _columnsAppStates = new HashMap<String, d1.e_2.a_2>(2);
        _columnsAppStates.put("key", new d1.e_2.a_2("key", "TEXT", true, 1, null, 1));
        _columnsAppStates.put("value", new d1.e_2.a_2("value", "TEXT", false, 0, null, 1));
        final HashSet<d1.e_2.b_2> _foreignKeysAppStates = new HashSet<d1.e_2.b_2>(0);
        final HashSet<d1.e_2.d_2> _indicesAppStates = new HashSet<d1.e_2.d_2>(0);
        final d1.e_2 _infoAppStates = new d1.e_2("AppStates", _columnsAppStates, _foreignKeysAppStates, _indicesAppStates);
        final d1.e_2 _existingAppStates = d1.e_2.a(db, "AppStates");
        if (! _infoAppStates.equals(_existingAppStates)) {
          return new s_2.b_2(false, "AppStates(io.mivalin.android.tordetra.data.db.entities.AppStateEntity).\n"
                  + " Expected:\n" + _infoAppStates + "\n"
                  + " Found:\n" + _existingAppStates);
        }
        final HashMap<String, d1.e_2.a_2> _columnsSubscriptions = new HashMap<String, d1.e_2.a_2>(14);
        _columnsSubscriptions.put("primaryKey", new d1.e_2.a_2("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsSubscriptions.put("subscriptionStatusJson", new d1.e_2.a_2("subscriptionStatusJson", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("subAlreadyOwned", new d1.e_2.a_2("subAlreadyOwned", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isLocalPurchase", new d1.e_2.a_2("isLocalPurchase", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("sku", new d1.e_2.a_2("sku", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("purchaseToken", new d1.e_2.a_2("purchaseToken", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("isEntitlementActive", new d1.e_2.a_2("isEntitlementActive", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("willRenew", new d1.e_2.a_2("willRenew", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("activeUntilMillisec", new d1.e_2.a_2("activeUntilMillisec", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isFreeTrial", new d1.e_2.a_2("isFreeTrial", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isGracePeriod", new d1.e_2.a_2("isGracePeriod", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isAccountHold", new d1.e_2.a_2("isAccountHold", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("isPaused", new d1.e_2.a_2("isPaused", "INTEGER", true, 0, null, 1));
        _columnsSubscriptions.put("autoResumeTimeMillis", new d1.e_2.a_2("autoResumeTimeMillis", "INTEGER", true, 0, null, 1));
        final HashSet<d1.e_2.b_2> _foreignKeysSubscriptions = new HashSet<d1.e_2.b_2>(0);
        final HashSet<d1.e_2.d_2> _indicesSubscriptions = new HashSet<d1.e_2.d_2>(0);
        final d1.e_2 _infoSubscriptions = new d1.e_2("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final d1.e_2 _existingSubscriptions = d1.e_2.a(db, "subscriptions");
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          return new s_2.b_2(false, "subscriptions(io.mivalin.android.tordetra.data.db.entities.SubscriptionStatus).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        final HashMap<String, d1.e_2.a_2> _columnsThemes = new HashMap<String, d1.e_2.a_2>(8);
        _columnsThemes.put("themeId", new d1.e_2.a_2("themeId", "TEXT", true, 1, null, 1));
        _columnsThemes.put("name", new d1.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsThemes.put("thumbnailSmall", new d1.e_2.a_2("thumbnailSmall", "TEXT", false, 0, null, 1));
        _columnsThemes.put("thumbnailLarge", new d1.e_2.a_2("thumbnailLarge", "TEXT", false, 0, null, 1));
        _columnsThemes.put("order", new d1.e_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsThemes.put("lastUpdate", new d1.e_2.a_2("lastUpdate", "TEXT", true, 0, null, 1));
        _columnsThemes.put("version", new d1.e_2.a_2("version", "INTEGER", true, 0, null, 1));
        _columnsThemes.put("status", new d1.e_2.a_2("status", "INTEGER", true, 0, null, 1));
        final HashSet<d1.e_2.b_2> _foreignKeysThemes = new HashSet<d1.e_2.b_2>(0);
        final HashSet<d1.e_2.d_2> _indicesThemes = new HashSet<d1.e_2.d_2>(0);
        final d1.e_2 _infoThemes = new d1.e_2("Themes", _columnsThemes, _foreignKeysThemes, _indicesThemes);
        final d1.e_2 _existingThemes = d1.e_2.a(db, "Themes");
        if (! _infoThemes.equals(_existingThemes)) {
          return new s_2.b_2(false, "Themes(io.mivalin.android.tordetra.data.db.entities.ThemeEntity).\n"
                  + " Expected:\n" + _infoThemes + "\n"
                  + " Found:\n" + _existingThemes);
        }
        final HashMap<String, d1.e_2.a_2> _columnsTemplates = new HashMap<String, d1.e_2.a_2>(13);
        _columnsTemplates.put("themeId", new d1.e_2.a_2("themeId", "TEXT", true, 1, null, 1));
        _columnsTemplates.put("templateId", new d1.e_2.a_2("templateId", "TEXT", true, 2, null, 1));
        _columnsTemplates.put("name", new d1.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("templateUrl", new d1.e_2.a_2("templateUrl", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("thumbnail", new d1.e_2.a_2("thumbnail", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("type", new d1.e_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("locked", new d1.e_2.a_2("locked", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("downloaded", new d1.e_2.a_2("downloaded", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("order", new d1.e_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("lastUpdate", new d1.e_2.a_2("lastUpdate", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("downloadDate", new d1.e_2.a_2("downloadDate", "TEXT", true, 0, null, 1));
        _columnsTemplates.put("version", new d1.e_2.a_2("version", "INTEGER", true, 0, null, 1));
        _columnsTemplates.put("status", new d1.e_2.a_2("status", "INTEGER", true, 0, null, 1));
        final HashSet<d1.e_2.b_2> _foreignKeysTemplates = new HashSet<d1.e_2.b_2>(0);
        final HashSet<d1.e_2.d_2> _indicesTemplates = new HashSet<d1.e_2.d_2>(0);
        final d1.e_2 _infoTemplates = new d1.e_2("Templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final d1.e_2 _existingTemplates = d1.e_2.a(db, "Templates");
        if (! _infoTemplates.equals(_existingTemplates)) {
          return new s_2.b_2(false, "Templates(io.mivalin.android.tordetra.data.db.entities.TemplateEntity).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        final HashMap<String, d1.e_2.a_2> _columnsPosts = new HashMap<String, d1.e_2.a_2>(12);
        _columnsPosts.put("postId", new d1.e_2.a_2("postId", "INTEGER", true, 1, null, 1));
        _columnsPosts.put("name", new d1.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsPosts.put("themeId", new d1.e_2.a_2("themeId", "TEXT", false, 0, null, 1));
        _columnsPosts.put("templateId", new d1.e_2.a_2("templateId", "TEXT", false, 0, null, 1));
        _columnsPosts.put("templateVersion", new d1.e_2.a_2("templateVersion", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("postUrl", new d1.e_2.a_2("postUrl", "TEXT", false, 0, null, 1));
        _columnsPosts.put("thumbnail", new d1.e_2.a_2("thumbnail", "TEXT", false, 0, null, 1));
        _columnsPosts.put("locked", new d1.e_2.a_2("locked", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("downloaded", new d1.e_2.a_2("downloaded", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("order", new d1.e_2.a_2("order", "INTEGER", true, 0, null, 1));
        _columnsPosts.put("createdDate", new d1.e_2.a_2("createdDate", "TEXT", true, 0, null, 1));
        _columnsPosts.put("lastUpdate", new d1.e_2.a_2("lastUpdate", "TEXT", true, 0, null, 1));
        final HashSet<d1.e_2.b_2> _foreignKeysPosts = new HashSet<d1.e_2.b_2>(0);
        final HashSet<d1.e_2.d_2> _indicesPosts = new HashSet<d1.e_2.d_2>(0);
        final d1.e_2 _infoPosts = new d1.e_2("Posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final d1.e_2 _existingPosts = d1.e_2.a(db, "Posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new s_2.b_2(false, "Posts(io.mivalin.android.tordetra.data.db.entities.PostEntity).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        return new s_2.b_2(true, null);
      }
    }, "a6f959134673f9b28a984c13c53871ee", "39d2e351192707e6f343f1ad9f0c89d7");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Only the framework open helper factory is accepted here
    final f1.c_2 _factory = (f1.c_2) configuration.a;
    return new f1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public p_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new p_2(this, _shadowTablesMap, _viewTables, "AppStates","subscriptions","Themes","Templates","Posts");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> f() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppStateDao.class, Collections.emptyList());
    _typeConvertersMap.put(PostDao.class, Collections.emptyList());
    _typeConvertersMap.put(TemplateDao.class, Collections.emptyList());
    _typeConvertersMap.put(SubscriptionDao.class, Collections.emptyList());
    _typeConvertersMap.put(ThemeDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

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

  @Override
  public TemplateDao getTemplateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }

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
