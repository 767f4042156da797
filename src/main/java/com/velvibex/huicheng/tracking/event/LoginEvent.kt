package com.velvibex.huicheng.tracking.event

data class LoginEvent(
    val userName: String,
    val isVip: Boolean,
    val auto: Boolean
    ) {
    /**
     * Compares the same three fields a data class would generate.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is LoginEvent) {
            return userName == other.userName && isVip == other.isVip && auto == other.auto
        }
        return false
    }

    override fun hashCode(): Int {
        var result = userName.hashCode()
        // Example: userName hash h, isVip true, auto false gives (31*h + 1)*31 + 0, wrapping on
        // Int overflow.
        result = 31 * result + (if (isVip) 1 else 0)
        result = 31 * result + if (auto) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LoginEvent(userName=$userName, isVip=$isVip, auto=$auto)"
    }

}
