package app.auth.model

import app.core.service.model.BindResponse

/**
 * 绑定成功结果的存储结构
 */
data class AuthBindResponse(val bindResponse: BindResponse)
