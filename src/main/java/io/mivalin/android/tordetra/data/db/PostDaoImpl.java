package io.mivalin.android.tordetra.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import b1.j_2;
import b1.m_2;
import b1.r_2;
import b1.t_2;
import b1.w_2;

import dao.PostDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import model.PostEntity;

public final class PostDaoImpl implements PostDao {
  public final r_2 db;

  public final m_2<PostEntity> __insertionAdapterOfPostEntity;

  public final w_2 __preparedStmtOfDeleteAll;

  public final w_2 __preparedStmtOfDeleteById;

  public final w_2 __preparedStmtOfLockOldPosts;

  public final w_2 __preparedStmtOfUnlockRecentPosts;

  public PostDaoImpl(r_2 __db) {
    this.db = __db;
    this.__insertionAdapterOfPostEntity = new m_2<PostEntity>(__db) {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `Posts` (`postId`,`name`,`themeId`,`templateId`,`templateVersion`,`postUrl`,`thumbnail`,`locked`,`downloaded`,`order`,`createdDate`,`lastUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e1.e_2 statement, PostEntity value) {
        statement.o0(1, value.postId);
        if (value.name == null) {
          statement.R(2);
        } else {
          statement.E(2, value.name);
        }
        if (value.themeId == null) {
          statement.R(3);
        } else {
          statement.E(3, value.themeId);
        }
        if (value.templateId == null) {
          statement.R(4);
        } else {
          statement.E(4, value.templateId);
        }
        statement.o0(5, value.templateVersion);
        if (value.postUrl == null) {
          statement.R(6);
        } else {
          statement.E(6, value.postUrl);
        }
        if (value.thumbnail == null) {
          statement.R(7);
        } else {
          statement.E(7, value.thumbnail);
        }
        final int _tmp = value.locked ? 1 : 0;
        statement.o0(8, _tmp);
        final int _tmp_1 = value.downloaded ? 1 : 0;
        statement.o0(9, _tmp_1);
        statement.o0(10, value.order);
        if (value.createdDate == null) {
          statement.R(11);
        } else {
          statement.E(11, value.createdDate);
        }
        if (value.lastUpdate == null) {
          statement.R(12);
        } else {
          statement.E(12, value.lastUpdate);
        }
      }
    };
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteAll = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM Posts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM Posts WHERE `postId` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLockOldPosts = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Posts SET `locked` = 1 WHERE `postId` not in (SELECT `postId` FROM Posts ORDER BY lastUpdate DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockRecentPosts = new w_2(__db) {
      @Override
      public String b() {
        final String _query = "UPDATE Posts SET `locked` = 0 WHERE `postId` in (SELECT `postId` FROM Posts ORDER BY lastUpdate DESC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public Object insertPost(final PostEntity post, e9.d_2<? super Long> $completion) {
    return j_2.c(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.a();
        db.h();
        try {
          final e1.e_2 _stmt = __insertionAdapterOfPostEntity.a();
          final long _result;
          try {
            __insertionAdapterOfPostEntity.d(_stmt, post);
            _result = _stmt.A0();
          } catch (Throwable _e) {
            __insertionAdapterOfPostEntity.c(_stmt);
            throw _e;
          }
          // hand the shared statement back to the adapter
          if (_stmt == __insertionAdapterOfPostEntity.c) {
            __insertionAdapterOfPostEntity.a.set(false);
          }
          db.m();
          return _result;
        } finally {
          db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePostsByIds(final List<Integer> postIds,
      e9.d_2<? super c9.j_2> $completion) {
    return j_2.c(db, true, new Callable<c9.j_2>() {
      @Override
      public c9.j_2 call() throws Exception {
        final StringBuilder _stringBuilder = android.support.v4.media.b_2.a("DELETE FROM Posts WHERE `postId` in (");
        final int _inputSize = postIds.size();
        d1.d_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final e1.e_2 _stmt = db.c(_sql);
        int _argIndex = 1;
        for (Integer _item : postIds) {
          if (_item == null) {
            _stmt.R(_argIndex);
          } else {
            _stmt.o0(_argIndex, _item);
          }
          _argIndex++;
        }
        db.a();
        db.h();
        try {
          _stmt.M();
          db.m();
          return c9.j_2.a;
        } finally {
          db.i();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllPosts(e9.d_2<? super c9.j_2> $completion) {
    return j_2.c(db, true, new Callable<c9.j_2>() {
      @Override
      public c9.j_2 call() throws Exception {
        final e1.e_2 _stmt = __preparedStmtOfDeleteAll.a();
        db.a();
        db.h();
        try {
          _stmt.M();
          db.m();
        } catch (Throwable _e) {
          db.i();
          __preparedStmtOfDeleteAll.c(_stmt);
          throw _e;
        }
        db.i();
        if (_stmt == __preparedStmtOfDeleteAll.c) {
          __preparedStmtOfDeleteAll.a.set(false);
        }
        return c9.j_2.a;
      }
    }, $completion);
  }

  @Override
  public Object deletePostById(final int id, e9.d_2<? super c9.j_2> $completion) {
    return j_2.c(db, true, new Callable<c9.j_2>() {
      @Override
      public c9.j_2 call() throws Exception {
        final e1.e_2 _stmt = __preparedStmtOfDeleteById.a();
        _stmt.o0(1, id);
        db.a();
        db.h();
        try {
          _stmt.M();
          db.m();
          return c9.j_2.a;
        } finally {
          db.i();
          if (_stmt == __preparedStmtOfDeleteById.c) {
            __preparedStmtOfDeleteById.a.set(false);
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object getPostById(final int id, e9.d_2<? super PostEntity> $completion) {
    final t_2 _statement = t_2.a("SELECT * FROM Posts WHERE `postId` = ? ", 1);
    _statement.o0(1, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return j_2.b(db, false, _cancellationSignal, new Callable<PostEntity>() {
      @Override
      public PostEntity call() throws Exception {
        final Cursor _cursor = d1.c_2.a(db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = d1.b_2.b(_cursor, "postId");
          final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
          final int _cursorIndexOfThemeId = d1.b_2.b(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = d1.b_2.b(_cursor, "templateId");
          final int _cursorIndexOfTemplateVersion = d1.b_2.b(_cursor, "templateVersion");
          final int _cursorIndexOfPostUrl = d1.b_2.b(_cursor, "postUrl");
          final int _cursorIndexOfThumbnail = d1.b_2.b(_cursor, "thumbnail");
          final int _cursorIndexOfLocked = d1.b_2.b(_cursor, "locked");
          final int _cursorIndexOfDownloaded = d1.b_2.b(_cursor, "downloaded");
          final int _cursorIndexOfOrder = d1.b_2.b(_cursor, "order");
          final int _cursorIndexOfCreatedDate = d1.b_2.b(_cursor, "createdDate");
          final int _cursorIndexOfLastUpdate = d1.b_2.b(_cursor, "lastUpdate");
          final PostEntity _result;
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
          _cursor.close();
          _statement.b();
        }
      }
    }, $completion);
  }

  @Override
  public void lockOldPosts(final int count) {
    db.b();
    final e1.e_2 _stmt = __preparedStmtOfLockOldPosts.a();
    _stmt.o0(1, count);
    db.a();
    db.h();
    try {
      _stmt.M();
      db.m();
    } finally {
      db.i();
      if (_stmt == __preparedStmtOfLockOldPosts.c) {
        __preparedStmtOfLockOldPosts.a.set(false);
      }
    }
  }

  @Override
  public void unlockRecentPosts(final int count) {
    db.b();
    final e1.e_2 _stmt = __preparedStmtOfUnlockRecentPosts.a();
    _stmt.o0(1, count);
    db.a();
    db.h();
    try {
      _stmt.M();
      db.m();
    } finally {
      db.i();
      if (_stmt == __preparedStmtOfUnlockRecentPosts.c) {
        __preparedStmtOfUnlockRecentPosts.a.set(false);
      }
    }
  }

  @Override
  public void lockPosts(final List<Integer> postIds) {
    db.b();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE Posts SET `locked` = 1 WHERE `postId` in (");
    final int _inputSize = postIds.size();
    d1.d_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final e1.e_2 _stmt = db.c(_sql);
    int _argIndex = 1;
    for (Integer _item : postIds) {
      if (_item == null) {
        _stmt.R(_argIndex);
      } else {
        _stmt.o0(_argIndex, _item);
      }
      _argIndex++;
    }
    db.a();
    db.h();
    try {
      _stmt.M();
      db.m();
    } finally {
      db.i();
    }
  }

  @Override
  public x9.c_2<List<PostEntity>> getAllPosts() {
    final String _sql = "SELECT * FROM Posts ORDER BY lastUpdate DESC";
    final t_2 _statement = t_2.a(_sql, 0);
    return j_2.a(db, false, new String[] {"Posts"}, new Callable<List<PostEntity>>() {
      @Override
      public List<PostEntity> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = d1.b_2.b(_cursor, "postId");
          final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
          final int _cursorIndexOfThemeId = d1.b_2.b(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = d1.b_2.b(_cursor, "templateId");
          final int _cursorIndexOfTemplateVersion = d1.b_2.b(_cursor, "templateVersion");
          final int _cursorIndexOfPostUrl = d1.b_2.b(_cursor, "postUrl");
          final int _cursorIndexOfThumbnail = d1.b_2.b(_cursor, "thumbnail");
          final int _cursorIndexOfLocked = d1.b_2.b(_cursor, "locked");
          final int _cursorIndexOfDownloaded = d1.b_2.b(_cursor, "downloaded");
          final int _cursorIndexOfOrder = d1.b_2.b(_cursor, "order");
          final int _cursorIndexOfCreatedDate = d1.b_2.b(_cursor, "createdDate");
          final int _cursorIndexOfLastUpdate = d1.b_2.b(_cursor, "lastUpdate");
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
        _statement.b();
      }
    });
  }

  @Override
  public x9.c_2<List<Integer>> getLockedPostIds() {
    final String _sql = "SELECT postId FROM Posts WHERE `locked` = 1 ORDER BY lastUpdate DESC";
    final t_2 _statement = t_2.a(_sql, 0);
    return j_2.a(db, false, new String[] {"Posts"}, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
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
        _statement.b();
      }
    });
  }

  @Override
  public x9.c_2<List<PostEntity>> getLockedPosts() {
    final String _sql = "SELECT * FROM Posts WHERE `locked` = 1 ORDER BY lastUpdate DESC";
    final t_2 _statement = t_2.a(_sql, 0);
    return j_2.a(db, false, new String[] {"Posts"}, new Callable<List<PostEntity>>() {
      @Override
      public List<PostEntity> call() throws Exception {
        final Cursor _cursor = d1.c_2.a(db, _statement, false, null);
        try {
          final int _cursorIndexOfPostId = d1.b_2.b(_cursor, "postId");
          final int _cursorIndexOfName = d1.b_2.b(_cursor, "name");
          final int _cursorIndexOfThemeId = d1.b_2.b(_cursor, "themeId");
          final int _cursorIndexOfTemplateId = d1.b_2.b(_cursor, "templateId");
          final int _cursorIndexOfTemplateVersion = d1.b_2.b(_cursor, "templateVersion");
          final int _cursorIndexOfPostUrl = d1.b_2.b(_cursor, "postUrl");
          final int _cursorIndexOfThumbnail = d1.b_2.b(_cursor, "thumbnail");
          final int _cursorIndexOfLocked = d1.b_2.b(_cursor, "locked");
          final int _cursorIndexOfDownloaded = d1.b_2.b(_cursor, "downloaded");
          final int _cursorIndexOfOrder = d1.b_2.b(_cursor, "order");
          final int _cursorIndexOfCreatedDate = d1.b_2.b(_cursor, "createdDate");
          final int _cursorIndexOfLastUpdate = d1.b_2.b(_cursor, "lastUpdate");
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
        _statement.b();
      }
    });
  }
}
