/*
 * Holds a JSON reply made of an integer success value and a list of top-category entries. Each
 * entry has an id, a name and an article count kept as a string, and Gson binds every field
 * through its SerializedName key. Both types offer a full constructor and a mask constructor,
 * where each set bit replaces the matching argument with a default, plus a no-arg constructor that
 * sets every bit. Equality, hashing and toString cover every field, and null lists or strings
 * compare equal to each other and hash to 0.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MmlTopcatsDTO {

    @SerializedName("success")
    @Expose
	private int success;

    @SerializedName("data")
    @Expose
    private List<MmlTopcatDTO> data;

    public MmlTopcatsDTO(int success, List<MmlTopcatDTO> data) {
        this.success = success;
        this.data = data;
    }

    /**
     * Bit 1 selects success 0 and bit 2 selects a null list; e.g. mask 3 from the no-arg
     * constructor ignores both arguments and yields (0, null).
     */
    public MmlTopcatsDTO(int success, List data, int i, DefaultConstructorMarker gVar) {
        this((i & 1) != 0 ? 0 : success, (i & 2) != 0 ? (List) null : data);
    }

    public final int getSuccess() {
        return this.success;
    }

    public final List<MmlTopcatDTO> getData() {
        return this.data;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MmlTopcatsDTO) {
                MmlTopcatsDTO mmlTopcatsDTO = (MmlTopcatsDTO) o;
                if (this.success == mmlTopcatsDTO.success && Intrinsics.areEqual(this.data, mmlTopcatsDTO.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Multiplies success by 31 and adds the list hash, which is 0 for a null list; e.g.
        // success 1 with no data gives 31.
        int i = this.success * 31;
        List<MmlTopcatDTO> list = this.data;
        return i + (list != null ? list.hashCode() : 0);
    }

    public String toString() {
        return "MmlTopcatsDTO(success=" + this.success + ", data=" + this.data + ")";
    }

    public MmlTopcatsDTO() {
        this(0, null, 3, (DefaultConstructorMarker) null);

    }


    /**
     * One top-category entry; articles_count is kept as a String and is never parsed into a number
     * here.
     */
    public static final class MmlTopcatDTO {
        @SerializedName("mpt_topcat_id")
        @Expose
        private int mptTopcatId;

        @SerializedName("mpt_topcat")
        @Expose
        private String mptTopcat;

        @SerializedName("articles_count")
        @Expose
        private String articlesCount;

        public MmlTopcatDTO(int mptTopcatId, String mptTopcat, String articlesCount) {
            this.mptTopcatId = mptTopcatId;
            this.mptTopcat = mptTopcat;
            this.articlesCount = articlesCount;
        }

        public MmlTopcatDTO(int i, String str, String str2, int mask, DefaultConstructorMarker gVar) {
            // Bits 1, 2 and 4 select 0, null and null for id, name and count; the no-arg
            // constructor passes 7, so all three defaults apply.
            this((mask & 1) != 0 ? 0 : i, (mask & 2) != 0 ? (String) null : str, (mask & 4) != 0 ? (String) null : str2);
        }

        public final int getMptTopcatId() {
            return this.mptTopcatId;
        }


		public final String getMptTopcat() {
			return this.mptTopcat;
		}

		public final String getArticlesCount() {
			return this.articlesCount;
		}


		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof MmlTopcatDTO) {
					MmlTopcatDTO mmlTopcatDTO = (MmlTopcatDTO) o;
					if (this.mptTopcatId == mmlTopcatDTO.mptTopcatId && Intrinsics.areEqual((Object) this.mptTopcat, (Object) mmlTopcatDTO.mptTopcat) && Intrinsics.areEqual((Object) this.articlesCount, (Object) mmlTopcatDTO.articlesCount)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		public int hashCode() {
			// Computes (id*31 + name hash)*31 + count hash, with null strings counting as 0; e.g.
			// id 2 with both strings null gives 62*31 = 1922.
			int i = this.mptTopcatId * 31;
			String str = this.mptTopcat;
			int i2 = 0;
			int hashCode = str != null ? str.hashCode() : 0;
			int i3 = (i + hashCode) * 31;
			String str2 = this.articlesCount;
			if (str2 != null) {
				i2 = str2.hashCode();
			}
			return i3 + i2;
		}

		public String toString() {
			return "MmlTopcatDTO(mptTopcatId=" + this.mptTopcatId + ", mptTopcat=" + this.mptTopcat + ", articlesCount=" + this.articlesCount + ")";
		}

		public MmlTopcatDTO() {
			this(0, null, null, 7, (DefaultConstructorMarker) null);

		}
    }

}
