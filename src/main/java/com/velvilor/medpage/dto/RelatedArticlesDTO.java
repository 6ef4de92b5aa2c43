/*
 * Holds a related-articles reply: an integer status, a list of articles, each with a tbid and a
 * title, and a list of concepts, each with a code id, concept text and a ranking string. Gson
 * binds every field by key. The nested types rely on the implicit constructor. The outer type's
 * main constructor rejects null lists, and its mask constructor defaults to empty lists. The
 * no-arg constructor at the end sets all three mask bits, giving status 0 and two empty lists, and
 * all three types define value equality and hashing over every field.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RelatedArticlesDTO {

	@SerializedName("status")
	@Expose
	private int status;

	@SerializedName("articles")
	@Expose
	private List<RelatedArticle> articles;

	@SerializedName("concepts")
	@Expose
	private List<Concept> concepts;

	public RelatedArticlesDTO(int status, List<RelatedArticle> articlesList, List<Concept> concepts) {
		// Null lists are refused here, so constructor-built instances always hold lists, though
		// these may be empty.
		Intrinsics.checkParameterIsNotNull(articlesList, "articlesList");
		Intrinsics.checkParameterIsNotNull(concepts, "concepts");
		this.status = status;
		this.articles = articlesList;
		this.concepts = concepts;
	}

	public RelatedArticlesDTO(int i, List list, List list2, int i2, DefaultConstructorMarker gVar) {
		// Bits 1, 2 and 4 select status 0 and empty lists; empty lists rather than null are what
		// let these defaults pass the checks above.
		this((i2 & 1) != 0 ? 0 : i, (i2 & 2) != 0 ? CollectionsKt.emptyList() : list, (i2 & 4) != 0 ? CollectionsKt.emptyList() : list2);
	}

	public final int getStatus() {
		return this.status;
	}

	public final List<RelatedArticle> getArticles() {
		return this.articles;
	}

	public final List<Concept> getConcepts() {
		return this.concepts;
	}

	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof RelatedArticlesDTO) {
				RelatedArticlesDTO relatedArticlesDTO = (RelatedArticlesDTO) o;
				if (this.status == relatedArticlesDTO.status && Intrinsics.areEqual(this.articles, relatedArticlesDTO.articles) && Intrinsics.areEqual(this.concepts, relatedArticlesDTO.concepts)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Computes (status*31 + articles hash)*31 + concepts hash; for the default instance each
		// empty list hashes to 1, so the result is (0 + 1)*31 + 1 = 32.
		int i = this.status * 31;
		List list = this.articles;
		int i2 = 0;
		int hashCode = (i + (list != null ? list.hashCode() : 0)) * 31;
		List list2 = this.concepts;
		if (list2 != null) {
			i2 = list2.hashCode();
		}
		return hashCode + i2;
	}

	public String toString() {
		// Prints the articles under the label articlesList, matching the constructor parameter
		// rather than the JSON key.
		return "RelatedArticlesDTO(status=" + this.status + ", articlesList=" + this.articles + ", concepts=" + this.concepts + ")";
	}

	/**
	 * One article reference; either field may be null, and equals and hashCode tolerate that.
	 */
	public static final class RelatedArticle {
		@SerializedName("tbid")
		@Expose
		private String tbid;

		@SerializedName("title")
		@Expose
		private String title;

		public final String getTbid() {
			return this.tbid;
		}

		public final String getTitle() {
			return this.title;
		}

		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof RelatedArticle) {
					RelatedArticle relatedArticle = (RelatedArticle) o;
					if (Intrinsics.areEqual((Object) this.tbid, (Object) relatedArticle.tbid) && Intrinsics.areEqual((Object) this.title, (Object) relatedArticle.title)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		public int hashCode() {
			String str = this.tbid;
			int i = 0;
			int hashCode = (str != null ? str.hashCode() : 0) * 31;
			String str2 = this.title;
			if (str2 != null) {
				i = str2.hashCode();
			}
			return hashCode + i;
		}

		public String toString() {
			return "RelatedArticle(tbid=" + this.tbid + ", title=" + this.title + ")";
		}
	}


	/**
	 * One concept entry; ranking has no getter, yet it still counts in equals and hashCode.
	 */
	public static final class Concept {
		@SerializedName("code_id")
		@Expose
		private String codeId;

		@SerializedName("concept")
		@Expose
		private String concept;

		@SerializedName("ranking")
		@Expose
		private String ranking;

		public final String getCodeId() {
			return this.codeId;
		}

		public final String getConcept() {
			return this.concept;
		}

		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof Concept) {
					Concept concept = (Concept) o;
					if (Intrinsics.areEqual((Object) this.codeId, (Object) concept.codeId) && Intrinsics.areEqual((Object) this.concept, (Object) concept.concept) && Intrinsics.areEqual((Object) this.ranking, (Object) concept.ranking)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		public int hashCode() {
			String str = this.codeId;
			int i = 0;
			int hashCode = (str != null ? str.hashCode() : 0) * 31;
			str = this.concept;
			hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
			str = this.ranking;
			if (str != null) {
				i = str.hashCode();
			}
			return hashCode + i;
		}

		public String toString() {
			return "Concept(codeID=" + this.codeId + ", concept=" + this.concept + ", ranking=" + this.ranking + ")";
		}
	}

	public RelatedArticlesDTO() {
		// Mask 7 discards the nulls passed here, so this constructor never reaches the null checks
		// with a null list.
		this(0, null, null, 7, (DefaultConstructorMarker) null);
	}

}
