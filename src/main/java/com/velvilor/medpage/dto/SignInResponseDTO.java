/*
 * Wraps a sign-in reply: the outer type holds one loginRequest object, and the nested type carries
 * an integer result and a user id. Both types have a mask constructor in which set bits swap
 * arguments for defaults, and in the nested type the default result is 4, not 0. Equality and
 * hashing cover every field, with null references hashing to 0.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SignInResponseDTO {

    @SerializedName("loginRequest")
    @Expose
    private final SignInRequestDTO loginRequest;


    public SignInResponseDTO() {
        // Mask 1 makes loginRequest default to null, so the argument passed here is ignored.
        this(null, 1, (DefaultConstructorMarker) null);
    }


    public SignInResponseDTO(SignInRequestDTO loginRequest) {
        this.loginRequest = loginRequest;

    }

    public SignInResponseDTO(SignInRequestDTO signInRequestDTO, int i, DefaultConstructorMarker gVar) {
        this((i & 1) != 0 ? (SignInRequestDTO) null : signInRequestDTO);
    }

    public final SignInRequestDTO getLoginRequest() {
        return this.loginRequest;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SignInResponseDTO) {
                SignInResponseDTO signInResponseDTO = (SignInResponseDTO) obj;
                if (Intrinsics.areEqual(this.loginRequest, signInResponseDTO.loginRequest)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        SignInRequestDTO signInRequestDTO = this.loginRequest;
        return signInRequestDTO != null ? signInRequestDTO.hashCode() : 0;
    }

    public String toString() {
        // Labels the field requestDTO in log output rather than loginRequest.
        return "SignInResponseDTO(requestDTO=" + this.loginRequest + ")";
    }

    public static final class SignInRequestDTO {
        @SerializedName("result")
        @Expose
        private final int result;

        @SerializedName("userID")
        @Expose
        private final String userID;

        public SignInRequestDTO(int result, String userID) {
            this.result = result;
            this.userID = userID;
        }


        public SignInRequestDTO(int i, String str, int i2, DefaultConstructorMarker gVar) {
            // Bit 1 replaces result with 4 and bit 2 replaces userID with null; e.g. mask 1 with
            // arguments (7, "x") yields result 4 and userID x.
            this((i2 & 1) != 0 ? 4 : i, (i2 & 2) != 0 ? (String) null : str);
        }


        public final int getResult() {
            return this.result;
        }

        public final String getUserID() {
            return this.userID;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof SignInRequestDTO) {
                    SignInRequestDTO signInRequestDTO = (SignInRequestDTO) o;
                    if (this.result == signInRequestDTO.result && Intrinsics.areEqual((Object) this.userID, (Object) signInRequestDTO.userID)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Computes result*31 plus the user id hash; the default instance, with result 4 and a
            // null id, hashes to 124.
            int i = this.result * 31;
            String str = this.userID;
            return i + (str != null ? str.hashCode() : 0);
        }

        public String toString() {
            return "SignInRequestDTO(result=" + this.result + ", userID=" + this.userID + ")";
        }

        public SignInRequestDTO() {
            // The 0 passed here is discarded because mask 3 sets bit 1, so the no-arg instance
            // gets result 4, not 0.
            this(0, null, 3, (DefaultConstructorMarker) null);

        }

    }


}
