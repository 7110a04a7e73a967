package tv.athena.auth.api

/**
 * URS登录回调
 */
interface ICreditLoginCallback : IBaseCallback
