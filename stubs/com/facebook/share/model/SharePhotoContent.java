// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent. Not the Facebook SDK.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One or more photos to share. */
public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(builder.photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    /** Valid when there is at least one photo and each has a bitmap or an image URL. */
    @Override
    public boolean isValid() {
        if (photos.isEmpty()) {
            return false;
        }
        for (SharePhoto photo : photos) {
            if (photo.getBitmap() == null && photo.getImageUrl() == null) {
                return false;
            }
        }
        return true;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        /** A null photo is skipped. */
        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
