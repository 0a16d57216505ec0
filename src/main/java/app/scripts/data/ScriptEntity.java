/*
 * Immutable row type for the scripts table, indexed on `userId`, with all seven columns held as
 * public final fields. `copyWithDefaults` builds an edited copy and chooses per field between the
 * original and a new value by mask bits. `toScript` turns a row into the app model with formatted
 * timestamps. Equality, hashing and `toString` cover every field.
 */
package app.scripts.data;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;


import com.zalvalix.android.model.Script;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The table name and index must match the DDL and checks in `ScriptsSchemaCallback`, or schema
 * validation fails when the database opens.
 */
@Entity(tableName = "scripts", indices = {@Index("userId")})
public final class ScriptEntity {

    // The id is generated on insert: `ScriptUpsert` binds it through `nullif(?, 0)`, so an id of 0
    // makes SQLite assign a new one.
    @PrimaryKey(autoGenerate = true)
    public final long id;

    public final long userId;

    @NonNull
    public final String title;

    @NonNull
    public final String content;

    public final long createdAt;

    public final long updatedAt;

    // This is the only nullable column, so it is a boxed `Long`; null compares and hashes as such.
    public final Long serverId;

    public ScriptEntity(long id, long userId, String title, String content, long createdAt, long updatedAt, Long serverId) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.serverId = serverId;
    }

    /**
     * 按 mask 取值：置位 1、4、8、0x20 时分别沿用原对象的 id、title、content、updatedAt，其余字段总是沿用原对象。
     */
    public static ScriptEntity copyWithDefaults(ScriptEntity original, long id, String title, String content, long updatedAt, int mask) {
        // Example: with mask `0x21`, bits 1 and `0x20` are set, so the copy keeps the original id
        // and `updatedAt` and takes title and content from the arguments. With mask 0, every
        // argument is used.
        long newId = (mask & 1) != 0 ? original.id : id;
        long userId = original.userId;
        String newTitle;
        if ((mask & 4) != 0) {
            newTitle = original.title;
        } else {
            newTitle = title;
        }
        String newContent;
        if ((mask & 8) != 0) {
            newContent = original.content;
        } else {
            newContent = content;
        }
        long createdAt = original.createdAt;
        long newUpdatedAt = (mask & 0x20) != 0 ? original.updatedAt : updatedAt;
        Long serverId = original.serverId;
        // The checks run after selection, so a null argument only throws when its bit is clear and
        // the argument is actually used.
        Intrinsics.checkNotNullParameter(newTitle, "title");
        Intrinsics.checkNotNullParameter(newContent, "content");
        return new ScriptEntity(newId, userId, newTitle, newContent, createdAt, newUpdatedAt, serverId);
    }

    public final Script toScript() {
        // A fresh `SimpleDateFormat` is made per call because instances are not thread-safe;
        // output uses the device's default locale and time zone.
        DateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String createTime = createdFormat.format(new Date(this.createdAt));
        DateFormat updatedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String updateTime = updatedFormat.format(new Date(this.updatedAt));
        // serverId is not carried into Script.
        return new Script(this.id, this.title, this.content, this.userId, createTime, updateTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScriptEntity)) {
            return false;
        }
        ScriptEntity that = (ScriptEntity) obj;
        if (this.id != that.id) {
            return false;
        }
        if (this.userId != that.userId) {
            return false;
        }
        // `Intrinsics.areEqual` is null-safe, so two null titles compare equal.
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, that.content)) {
            return false;
        }
        if (this.createdAt != that.createdAt) {
            return false;
        }
        if (this.updatedAt != that.updatedAt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverId, that.serverId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain; each long is folded to an int as `x ^ (x >>> 32)`, while
        // title and content are hashed directly.
        int titleHash = (((int) (this.id ^ (this.id >>> 32)) * 31 + (int) (this.userId ^ (this.userId >>> 32))) * 31 + this.title.hashCode()) * 31;
        int contentHash = (titleHash + this.content.hashCode()) * 31;
        // A null `serverId` contributes 0, matching `equals`, where two nulls are equal.
        return ((contentHash + (int) (this.createdAt ^ (this.createdAt >>> 32))) * 31 + (int) (this.updatedAt ^ (this.updatedAt >>> 32))) * 31 + (this.serverId == null ? 0 : this.serverId.hashCode());
    }

    @Override
    public String toString() {
        // Prints every field, including the full script content.
        return "ScriptEntity(id=" + this.id + ", userId=" + this.userId + ", title=" + this.title + ", content=" + this.content + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ", serverId=" + this.serverId + ")";
    }
}
