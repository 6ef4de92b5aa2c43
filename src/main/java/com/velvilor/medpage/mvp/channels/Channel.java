/*
 * Holds one channel's ID, description and three flags. The ID and description are fixed at
 * construction. The favorite, default and favorite-can-change flags are changed in place by the
 * presenter. Equality and hashing cover all five fields, so a Channel's hash code changes whenever
 * one of its flags is flipped.
 */
package com.velvilor.medpage.mvp.channels;

import kotlin.jvm.internal.Intrinsics;

public final class Channel {
	private final int channelID;
	private final String channelDesc;
	private boolean isFavorite;
	private boolean isDefault;
	private boolean favoriteCanChange;

	public Channel(int channelID, String channelDesc, boolean isFavorite, boolean isDefault, boolean favoriteCanChange) {
		// Throws if channelDesc is null, so every Channel has a non-null description.
		Intrinsics.checkParameterIsNotNull(channelDesc, "channelDesc");
		this.channelID = channelID;
		this.channelDesc = channelDesc;
		this.isFavorite = isFavorite;
		this.isDefault = isDefault;
		this.favoriteCanChange = favoriteCanChange;
	}

	public final int getChannelID() {
		return this.channelID;
	}

	public final String getChannelDesc() {
		return this.channelDesc;
	}

	public final boolean isFavorite() {
		return this.isFavorite;
	}

	public final void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public final boolean isDefault() {
		return this.isDefault;
	}

	public final void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public final boolean getFavoriteCanChange() {
		return this.favoriteCanChange;
	}

	public final void setFavoriteCanChange(boolean favoriteCanChange) {
		this.favoriteCanChange = favoriteCanChange;
	}


	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof Channel) {
				Channel channel = (Channel) other;
				// Every field is compared, including the mutable flags, so two entries with the
				// same ID but a different favorite state are not equal.
				if (this.channelID == channel.channelID && Intrinsics.areEqual(this.channelDesc, channel.channelDesc) && this.isFavorite == channel.isFavorite && this.isDefault == channel.isDefault && this.favoriteCanChange == channel.favoriteCanChange) {
					return true;
				}
			}
			return false;
		}
		return true;
	}


	@Override
	public int hashCode() {

		int hashCode = new Integer(this.channelID).hashCode();
		int hashCode2 = this.channelDesc != null ? this.channelDesc.hashCode() : 0;
		int hashCode1 = this.isFavorite ? 1 : 0;
		int hashCode3 = this.isDefault ? 1 : 0;
		int hashCode4 = this.favoriteCanChange ? 1 : 0;
		// Fields are combined in declaration order with multiplier 31, and each boolean adds 1 or
		// 0. For example, ID 5 with all flags false and description hash d gives (155 + d) *
		// 29791.
		return ((((((hashCode * 31) + hashCode2) * 31) + hashCode1) * 31) + hashCode3) * 31 + hashCode4;

	}

	@Override
	public String toString() {
		return "NewsFeed(channelID=" + this.channelID + ", channelDesc=" + this.channelDesc + ", isFavorite=" + this.isFavorite + ", isDefault=" + this.isDefault + ", favoriteCanChange=" + this.favoriteCanChange + ")";
	}

}
