/*
 * Declares a validator that checks text and names its handled type.
 */
package com.yy.platform.loginlite.validation;

import app.login.dialog.result.ValidateResult;

public interface IValidator {
    ValidateResult validate(String content);
    ValidateType handleType();
}
