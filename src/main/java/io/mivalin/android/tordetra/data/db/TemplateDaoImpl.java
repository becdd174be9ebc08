package io.mivalin.android.tordetra.data.db;

import android.database.Cursor;

import b1.j_2;
import b1.m_2;
import b1.r_2;
import b1.t_2;
import b1.w_2;

import dao.TemplateDao;

import entity.Template;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TemplateDaoImpl implements TemplateDao {
  public final r_2 database;

  public final m_2<Template> insertionAdapter;

  public final w_2 resetThemeStatusStatement;

  public final w_2 resetTemplateStatusStatement;

  public final w_2 markTemplateActiveStatement;

  public final w_2 updateThumbnailStatement;

  public final w_2 updateOrderStatement;

  public final w_2 markDownloadedStatement;

  public final w_2 lockPremiumStatement;

  public final w_2 unlockPremiumStatement;

  public TemplateDaoImpl(r_2 __db) {
    this.database = __db;
    this.insertionAdapter = new m_2<Template>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `Templates` (`themeId`,`templateId`,`name`,`templateUrl`,`thumbnail`,`type`,`locked`,`downloaded`,`order`,`lastUpdate`,`downloadDate`,`version`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e1.e_2 stmt, Template value) {
        if (value.themeId == null) {
          stmt.R(1);
        } else {
          stmt.E(1, value.themeId);
        }
        if (value.templateId == null) {
          stmt.R(2);
        } else {
          stmt.E(2, value.templateId);
        }
        if (value.name == null) {
          stmt.R(3);
        } else {
          stmt.E(3, value.name);
        }
        if (value.templateUrl == null) {
          stmt.R(4);
        } else {
          stmt.E(4, value.templateUrl);
        }
        if (value.thumbnail == null) {
          stmt.R(5);
        } else {
          stmt.E(5, value.thumbnail);
        }
        if (value.type == null) {
          stmt.R(6);
        } else {
          stmt.E(6, value.type);
        }
        final int _tmp;
        _tmp = value.locked ? 1 : 0;
        stmt.o0(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.downloaded ? 1 : 0;
        stmt.o0(8, _tmp_1);
        stmt.o0(9, value.order);
        if (value.lastUpdate == null) {
          stmt.R(10);
        } else {
          stmt.E(10, value.lastUpdate);
        }
        if (value.downloadDate == null) {
          stmt.R(11);
        } else {
          stmt.E(11, value.downloadDate);
        }
        stmt.o0(12, value.version);
        stmt.o0(13, value.status);
      }
    };
    this.resetThemeStatusStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Themes SET status = 0";
        return _query;
      }
    };
    this.resetTemplateStatusStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET status = 0";
        return _query;
      }
    };
    this.markTemplateActiveStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET `status` = 1 WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.updateThumbnailStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET thumbnail = ? WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.updateOrderStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET `order` = ? WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.markDownloadedStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET downloaded = 1, downloadDate = ? WHERE themeId = ? AND templateId = ?";
        return _query;
      }
    };
    this.lockPremiumStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET locked = 1 WHERE type = 'PREMIUM_TEMPLATE'";
        return _query;
      }
    };
    this.unlockPremiumStatement = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Templates SET locked = 0 WHERE type = 'PREMIUM_TEMPLATE'";
        return _query;
      }
    };
  }

  @Override
  public void insertTemplates(final List<Template> templateList) {
    database.b();
    database.a();
    database.h();
    try {
      insertionAdapter.e(templateList);
      database.m();
    } finally {
      database.i();
    }
  }

  @Override
  public void lockPremiumTemplates() {
    database.b();
    final e1.e_2 _stmt = lockPremiumStatement.a();
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      lockPremiumStatement.c(_stmt);
    }
  }

  @Override
  public void unlockPremiumTemplates() {
    database.b();
    final e1.e_2 _stmt = unlockPremiumStatement.a();
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      unlockPremiumStatement.c(_stmt);
    }
  }

  @Override
  public void updateThumbnail(String thumbnail, String themeId, String templateId) {
    database.b();
    final e1.e_2 _stmt = updateThumbnailStatement.a();
    _stmt.E(1, thumbnail);
    if (themeId == null) {
      _stmt.R(2);
    } else {
      _stmt.E(2, themeId);
    }
    if (templateId == null) {
      _stmt.R(3);
    } else {
      _stmt.E(3, templateId);
    }
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      updateThumbnailStatement.c(_stmt);
    }
  }

  @Override
  public void markDownloaded(String themeId, String templateId, String downloadDate) {
    database.b();
    final e1.e_2 _stmt = markDownloadedStatement.a();
    // The download date is the first placeholder, although it is the last parameter
    if (downloadDate == null) {
      _stmt.R(1);
    } else {
      _stmt.E(1, downloadDate);
    }
    if (themeId == null) {
      _stmt.R(2);
    } else {
      _stmt.E(2, themeId);
    }
    if (templateId == null) {
      _stmt.R(3);
    } else {
      _stmt.E(3, templateId);
    }
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      markDownloadedStatement.c(_stmt);
    }
  }

  @Override
  public void resetThemeStatus() {
    database.b();
    final e1.e_2 _stmt = resetThemeStatusStatement.a();
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      resetThemeStatusStatement.c(_stmt);
    }
  }

  @Override
  public void updateOrder(String themeId, String templateId, int order) {
    database.b();
    final e1.e_2 _stmt = updateOrderStatement.a();
    _stmt.o0(1, order);
    if (themeId == null) {
      _stmt.R(2);
    } else {
      _stmt.E(2, themeId);
    }
    if (templateId == null) {
      _stmt.R(3);
    } else {
      _stmt.E(3, templateId);
    }
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      updateOrderStatement.c(_stmt);
    }
  }

  @Override
  public void markTemplateActive(String themeId, String templateId) {
    database.b();
    final e1.e_2 _stmt = markTemplateActiveStatement.a();
    if (themeId == null) {
      _stmt.R(1);
    } else {
      _stmt.E(1, themeId);
    }
    if (templateId == null) {
      _stmt.R(2);
    } else {
      _stmt.E(2, templateId);
    }
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      markTemplateActiveStatement.c(_stmt);
    }
  }

  @Override
  public void resetTemplateStatus() {
    database.b();
    final e1.e_2 _stmt = resetTemplateStatusStatement.a();
    database.a();
    database.h();
    try {
      _stmt.M();
      database.m();
    } finally {
      database.i();
      resetTemplateStatusStatement.c(_stmt);
    }
  }

  @Override
  public x9.c_2<List<Template>> observeTemplates() {
    final String _sql = "SELECT * FROM Templates WHERE `status` = 1 ORDER BY `order`";
    final t_2 _statement = t_2.a(_sql, 0);
    return j_2.a(database, false, new String[] {"Templates"}, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfThemeId = d1.b_2.b(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = d1.b_2.b(_cursor, "templateId");
          final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
          final int _cursorIndexOfTemplateUrl = d1.b_2.b(_cursor, "templateUrl");
          final int _cursorIndexOfThumbnail = d1.b_2.b(_cursor, "thumbnail");
          final int _cursorIndexOfType = d1.b_2.b(_cursor, "type");
          final int _cursorIndexOfLocked = d1.b_2.b(_cursor, "locked");
          final int _cursorIndexOfDownloaded = d1.b_2.b(_cursor, "downloaded");
          final int _cursorIndexOfOrder = d1.b_2.b(_cursor, "order");
          final int _cursorIndexOfLastUpdate = d1.b_2.b(_cursor, "lastUpdate");
          final int _cursorIndexOfDownloadDate = d1.b_2.b(_cursor, "downloadDate");
          final int _cursorIndexOfVersion = d1.b_2.b(_cursor, "version");
          final int _cursorIndexOfStatus = d1.b_2.b(_cursor, "status");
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
        _statement.b();
      }
    });
  }

  @Override
  public x9.c_2<List<Template>> observeTemplatesByTheme(String themeId) {
    final String _sql = "SELECT * FROM Templates WHERE `themeId` = ? AND `status`= 1";
    final t_2 _statement = t_2.a(_sql, 1);
    if (themeId == null) {
      _statement.R(1);
    } else {
      _statement.E(1, themeId);
    }
    return j_2.a(database, false, new String[] {"Templates"}, new Callable<List<Template>>() {
      @Override
      public List<Template> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfThemeId = d1.b_2.b(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = d1.b_2.b(_cursor, "templateId");
          final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
          final int _cursorIndexOfTemplateUrl = d1.b_2.b(_cursor, "templateUrl");
          final int _cursorIndexOfThumbnail = d1.b_2.b(_cursor, "thumbnail");
          final int _cursorIndexOfType = d1.b_2.b(_cursor, "type");
          final int _cursorIndexOfLocked = d1.b_2.b(_cursor, "locked");
          final int _cursorIndexOfDownloaded = d1.b_2.b(_cursor, "downloaded");
          final int _cursorIndexOfOrder = d1.b_2.b(_cursor, "order");
          final int _cursorIndexOfLastUpdate = d1.b_2.b(_cursor, "lastUpdate");
          final int _cursorIndexOfDownloadDate = d1.b_2.b(_cursor, "downloadDate");
          final int _cursorIndexOfVersion = d1.b_2.b(_cursor, "version");
          final int _cursorIndexOfStatus = d1.b_2.b(_cursor, "status");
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
        _statement.b();
      }
    });
  }

  @Override
  public x9.c_2<Template> observeTemplate(String themeId, String templateId) {
    final String _sql = "SELECT * FROM Templates WHERE `themeId` = ? AND `templateId` = ? LIMIT 1";
    final t_2 _statement = t_2.a(_sql, 2);
    if (themeId == null) {
      _statement.R(1);
    } else {
      _statement.E(1, themeId);
    }
    if (templateId == null) {
      _statement.R(2);
    } else {
      _statement.E(2, templateId);
    }
    return j_2.a(database, false, new String[] {"Templates"}, new Callable<Template>() {
      @Override
      public Template call() throws Exception {
        final Cursor _cursor = d1.c_2.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfThemeId = d1.b_2.b(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = d1.b_2.b(_cursor, "templateId");
          final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
          final int _cursorIndexOfTemplateUrl = d1.b_2.b(_cursor, "templateUrl");
          final int _cursorIndexOfThumbnail = d1.b_2.b(_cursor, "thumbnail");
          final int _cursorIndexOfType = d1.b_2.b(_cursor, "type");
          final int _cursorIndexOfLocked = d1.b_2.b(_cursor, "locked");
          final int _cursorIndexOfDownloaded = d1.b_2.b(_cursor, "downloaded");
          final int _cursorIndexOfOrder = d1.b_2.b(_cursor, "order");
          final int _cursorIndexOfLastUpdate = d1.b_2.b(_cursor, "lastUpdate");
          final int _cursorIndexOfDownloadDate = d1.b_2.b(_cursor, "downloadDate");
          final int _cursorIndexOfVersion = d1.b_2.b(_cursor, "version");
          final int _cursorIndexOfStatus = d1.b_2.b(_cursor, "status");
          final Template _result;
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
            _result = null;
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
}
