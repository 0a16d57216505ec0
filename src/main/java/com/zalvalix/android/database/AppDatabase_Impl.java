/*
 * Concrete AppDatabase that supplies the hooks it overrides and creates the DAO lazily. e()
 * returns a ScriptsSchemaCallback bound to this database, and d() builds a j_2 for the single
 * table "scripts" with empty shadow-table and view maps. The migration hooks h() and k() return
 * empty collections, and l() registers ScriptRepository with no type converters.
 */
package com.zalvalix.android.database;

import app.scripts.data.ScriptRepository;
import app.scripts.data.ScriptsSchemaCallback;

import g0.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t0.j_2;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile ScriptRepository scriptDao;

  @Override
  public final h e() {
    return new ScriptsSchemaCallback(this);
  }

  @Override
  public final j_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new j_2(this, _shadowTablesMap, _viewTables, "scripts");
  }

  @Override
  public final List h(final LinkedHashMap autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public final Set k() {
    final Set _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map l() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ScriptRepository.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final ScriptRepository scriptDao() {
    // Double-checked locking on the volatile field: once the repository exists, the fast path
    // skips the lock. The second null check under synchronized(this) stops two racing first
    // callers from each creating a ScriptRepository.
    if (scriptDao != null) {
      return scriptDao;
    } else {
      synchronized(this) {
        if(scriptDao == null) {
          scriptDao = new ScriptRepository(this);
        }
        return scriptDao;
      }
    }
  }
}
