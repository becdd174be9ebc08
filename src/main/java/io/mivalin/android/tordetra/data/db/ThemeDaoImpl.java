package io.mivalin.android.tordetra.data.db;

import android.database.Cursor;

import b1.j_2;
import b1.m_2;
import b1.r_2;
import b1.t_2;

import d1.b_2;
import d1.c_2;
import d1.d_2;

import dao.PostDao;

import e1.e_2;

import entity.Template;
import entity.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import relation.ThemeWithTemplates;

public final class ThemeDaoImpl implements PostDao {
    public final r_2 __db;
    public final m_2<Theme> __insertionAdapterOfTheme;

    public ThemeDaoImpl(r_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfTheme = new m_2(__db) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `Themes` (`themeId`,`name`,`thumbnailSmall`,`thumbnailLarge`,`order`,`lastUpdate`,`version`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e_2 statement,
                    Object o) {
                Theme value = (Theme) o;
                if (value.themeId == null) {
                    statement.R(1);
                } else {
                    statement.E(1, value.themeId);
                }
                if (value.name == null) {
                    statement.R(2);
                } else {
                    statement.E(2, value.name);
                }
                if (value.thumbnailSmall == null) {
                    statement.R(3);
                } else {
                    statement.E(3, value.thumbnailSmall);
                }
                if (value.thumbnailLarge == null) {
                    statement.R(4);
                } else {
                    statement.E(4, value.thumbnailLarge);
                }
                statement.o0(5, value.order);
                if (value.lastUpdate == null) {
                    statement.R(6);
                } else {
                    statement.E(6, value.lastUpdate);
                }
                statement.o0(7, value.version);
                statement.o0(8, value.status);
            }
        };
    }

    @Override
    public void insert(final List<Theme> themes) {
        this.__db.b();
        this.__db.a();
        this.__db.h();
        try {
            this.__insertionAdapterOfTheme.e(themes);
            this.__db.m();
        } finally {
            this.__db.i();
        }
    }

    @Override
    public x9.c_2<List<Theme>> getActiveThemes() {
        final String _sql = "SELECT * FROM Themes WHERE `status` = 1 ORDER BY `order` ASC";
        final t_2 _statement = t_2.a(_sql, 0);
        return j_2.a(__db, false, new String[]{"Themes"}, new Callable<List<Theme>>() {
            @Override
            public List<Theme> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfThemeId = b_2.b(_cursor, "themeId");
                    final int _cursorIndexOfName = b_2.b(_cursor, "name");
                    final int _cursorIndexOfThumbnailSmall = b_2.b(_cursor, "thumbnailSmall");
                    final int _cursorIndexOfThumbnailLarge = b_2.b(_cursor, "thumbnailLarge");
                    final int _cursorIndexOfOrder = b_2.b(_cursor, "order");
                    final int _cursorIndexOfLastUpdate = b_2.b(_cursor, "lastUpdate");
                    final int _cursorIndexOfVersion = b_2.b(_cursor, "version");
                    final int _cursorIndexOfStatus = b_2.b(_cursor, "status");
                    final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Theme _item;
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
                        _item = new Theme(_tmpThemeId,_tmpName,_tmpThumbnailSmall,_tmpThumbnailLarge,_tmpOrder,_tmpLastUpdate,_tmpVersion,_tmpStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.b();
            }
        });
    }

    @Override
    public x9.c_2<List<ThemeWithTemplates>> getThemesWithTemplates() {
        final String _sql = "SELECT * FROM Themes WHERE `status` = 1 ORDER BY `order` ASC";
        final t_2 _statement = t_2.a(_sql, 0);
        return j_2.a(__db, true, new String[]{"Templates","Themes"}, new Callable<List<ThemeWithTemplates>>() {
            @Override
            public List<ThemeWithTemplates> call() throws Exception {
                __db.a();
                __db.h();
                try {
                    final Cursor _cursor = c_2.a(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfThemeId = b_2.b(_cursor, "themeId");
                        final int _cursorIndexOfName = b_2.b(_cursor, "name");
                        final int _cursorIndexOfThumbnailSmall = b_2.b(_cursor, "thumbnailSmall");
                        final int _cursorIndexOfThumbnailLarge = b_2.b(_cursor, "thumbnailLarge");
                        final int _cursorIndexOfOrder = b_2.b(_cursor, "order");
                        final int _cursorIndexOfLastUpdate = b_2.b(_cursor, "lastUpdate");
                        final int _cursorIndexOfVersion = b_2.b(_cursor, "version");
                        final int _cursorIndexOfStatus = b_2.b(_cursor, "status");
                        final androidx.collection.a_2<String, ArrayList<Template>> _collectionTemplates = new androidx.collection.a_2<String, ArrayList<Template>>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfThemeId);
                            if (_collectionTemplates.get(_tmpKey) == null) {
                                _collectionTemplates.put(_tmpKey, new ArrayList<Template>());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        loadTemplatesByThemeId(_collectionTemplates);
                        final List<ThemeWithTemplates> _result = new ArrayList<ThemeWithTemplates>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final ThemeWithTemplates _item;
                            final Theme _tmpTheme;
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
                                _tmpTheme = new Theme(_tmpThemeId,_tmpName,_tmpThumbnailSmall,_tmpThumbnailLarge,_tmpOrder,_tmpLastUpdate,_tmpVersion,_tmpStatus);
                            } else {
                                _tmpTheme = null;
                            }
                            final ArrayList<Template> _tmpTemplatesCollection;
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfThemeId);
                            _tmpTemplatesCollection = _collectionTemplates.get(_tmpKey_1);
                            if (_tmpTemplatesCollection == null) {
                                _item = new ThemeWithTemplates(_tmpTheme, new ArrayList<Template>());
                            } else {
                                _item = new ThemeWithTemplates(_tmpTheme, _tmpTemplatesCollection);
                            }
                            _result.add(_item);
                        }
                        __db.m();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.i();
                }
            }

            @Override
            public void finalize() {
                _statement.b();
            }
        });
    }

    public final void loadTemplatesByThemeId(
            final androidx.collection.a_2<String, ArrayList<Template>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Process the keys in chunks of 999.
        if (_map.r > 999) {
            androidx.collection.a_2<String, ArrayList<Template>> _tmpInnerMap = new androidx.collection.a_2<String, ArrayList<Template>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.r;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.h(_mapIndex), _map.k(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadTemplatesByThemeId(_tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.a_2<String, ArrayList<Template>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadTemplatesByThemeId(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `themeId`,`templateId`,`name`,`templateUrl`,`thumbnail`,`type`,`locked`,`downloaded`,`order`,`lastUpdate`,`downloadDate`,`version`,`status` FROM `Templates` WHERE `themeId` IN (");
        final int _inputSize = __mapKeySet.size();
        d_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final t_2 _stmt = t_2.a(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.R(_argIndex);
            } else {
                _stmt.E(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = c_2.a(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = b_2.a(_cursor, "themeId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfThemeId = b_2.b(_cursor, "themeId");
            final int _cursorIndexOfTemplateId = b_2.b(_cursor, "templateId");
            final int _cursorIndexOfName = b_2.b(_cursor, "name");
            final int _cursorIndexOfTemplateUrl = b_2.b(_cursor, "templateUrl");
            final int _cursorIndexOfThumbnail = b_2.b(_cursor, "thumbnail");
            final int _cursorIndexOfType = b_2.b(_cursor, "type");
            final int _cursorIndexOfLocked = b_2.b(_cursor, "locked");
            final int _cursorIndexOfDownloaded = b_2.b(_cursor, "downloaded");
            final int _cursorIndexOfOrder = b_2.b(_cursor, "order");
            final int _cursorIndexOfLastUpdate = b_2.b(_cursor, "lastUpdate");
            final int _cursorIndexOfDownloadDate = b_2.b(_cursor, "downloadDate");
            final int _cursorIndexOfVersion = b_2.b(_cursor, "version");
            final int _cursorIndexOfStatus = b_2.b(_cursor, "status");
            while (_cursor.moveToNext()) {
                final String _tmpKey;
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
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
