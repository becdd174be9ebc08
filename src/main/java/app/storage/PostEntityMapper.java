/*
 * Converts between the Post table row and the post preview model, packing the model's two
 * thumbnail links into one JSON string column and unpacking it again on the way back. toModels
 * applies toModel to each entity of a list and keeps the list's order.
 */
package app.storage;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

import app.postmodel.PostFile;
import app.postmodel.PostPreviewModel;

import kotlin.jvm.internal.Intrinsics;

public final class PostEntityMapper {

    @NotNull
    public PostEntity toEntity(@NotNull PostPreviewModel postViewModel) throws JSONException {
        String thumbnailStr = null;
        if (postViewModel.thumbnail != null) {
            JSONObject thumbnailObj = new JSONObject();
            PostFile smallSource = postViewModel.thumbnail;
            // putOpt skips a null value, so a missing link leaves its key out of the JSON instead
            // of storing null.
            thumbnailObj.putOpt("small", smallSource != null ? smallSource.small : null);
            PostFile previewSource = postViewModel.thumbnail;
            thumbnailObj.putOpt("preview", previewSource != null ? previewSource.preview : null);
            thumbnailStr = thumbnailObj.toString();
        }
        String createdDate = postViewModel.createdDate;
        Intrinsics.checkNotNull(createdDate);
        String lastUpdate = postViewModel.lastUpdate;
        Intrinsics.checkNotNull(lastUpdate);
        // Mask 897 sets bits 1, 128, 256 and 512, so the row starts with postId 0, both flags
        // false and order -1. The real id, when the model has one, is filled in just below; a null
        // id keeps 0 so Room generates one.
        PostEntity postEntity = new PostEntity(0, postViewModel.name, postViewModel.themeId, postViewModel.templateId, postViewModel.templateVersion, postViewModel.postUrl, thumbnailStr, false, false, 0, createdDate, lastUpdate, 897);
        Number postId = postViewModel.postId;
        if (postId != null) {
            postEntity.postId = postId.intValue();
        }
        return postEntity;
    }

    @NotNull
    public PostPreviewModel toModel(@NotNull PostEntity postEntity) {
        try {
            PostFile thumbnail = null;
            if (postEntity.thumbnail != null) {
                JSONObject jsonObject = new JSONObject(postEntity.thumbnail);
                // getString throws JSONException when a key is absent, as happens when either link
                // was null in toEntity. sneakyThrow then lets it escape even though toModel
                // declares no checked exception.
                thumbnail = new PostFile(jsonObject.getString("small"), jsonObject.getString("preview"));
            }
            return new PostPreviewModel(Integer.valueOf(postEntity.postId), postEntity.name, postEntity.themeId, postEntity.templateId, postEntity.postUrl, thumbnail, postEntity.createdDate, postEntity.lastUpdate, postEntity.locked, 0, 512);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final List<PostPreviewModel> toModels(@NotNull List<PostEntity> entities) {
        ArrayList<PostPreviewModel> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
        for (PostEntity item : entities) {
            destination.add(toModel(item));
        }
        return destination;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
