/*
 * A ContentProvider that stores nothing itself and forwards query, insert, update, delete and
 * getType to a delegate obtained per request from the shared SdkManager. The delegate wraps an
 * extra that getAdManager's object returns for a bundle that flags the provider and carries the
 * URI's layerType. While getAdManager returns null, each operation returns a neutral value: 0
 * rows, an empty type, or a null Uri or Cursor.
 */
package com.lorradex.provider;

import host.SdkHolder;
import host.SendRecord;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.lorradex.delegate.FunctionSendRecord;
import com.lorradex.meta.ClassTag;
import com.lorradex.sdk.SdkManager;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1020, 1021})
public class TTMultiProvider extends ContentProvider {
   private int getLayerType(Uri uri) {
      try {
         // A missing or non-numeric layerType makes parseInt throw, so the result falls back to 0:
         // ?layerType=3 gives 3, while ?layerType=x gives 0.
         return Integer.parseInt(uri.getQueryParameter("layerType"));
      } catch (Exception e) {
         return 0;
      }
   }

   private SendRecord getDelegate(Uri uri) {
      SdkManager manager = SdkHolder.manager;
      if (manager.getAdManager() == null) {
         return null;
      }
      Bundle bundle = new Bundle();
      bundle.putBoolean("proto2_ittprovider", true);
      bundle.putInt("layerType", this.getLayerType(uri));
      Object extra = manager.getAdManager().getExtra(Function.class, bundle);
      // A new delegate is built on every call, so no state carries over from one request to the
      // next.
      return new FunctionSendRecord(extra);
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      if (this.getDelegate(uri) != null) {
         return this.getDelegate(uri).delete(uri, selection, selectionArgs);
      }
      return 0;
   }

   @Override
   public String getType(Uri uri) {
      if (this.getDelegate(uri) != null) {
         return this.getDelegate(uri).getType(uri);
      }
      return "";
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      if (this.getDelegate(uri) != null) {
         return this.getDelegate(uri).insert(uri, values);
      }
      return null;
   }

   @Override
   public boolean onCreate() {
      // Nothing is prepared at creation; the manager is consulted only when a request arrives.
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      if (this.getDelegate(uri) != null) {
         return this.getDelegate(uri).query(uri, projection, selection, selectionArgs, sortOrder);
      }
      return null;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      if (this.getDelegate(uri) != null) {
         return this.getDelegate(uri).update(uri, values, selection, selectionArgs);
      }
      return 0;
   }
}
