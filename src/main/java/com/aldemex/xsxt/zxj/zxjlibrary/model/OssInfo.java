package com.aldemex.xsxt.zxj.zxjlibrary.model;

/**
 * Storage configuration handed to OssConfigListener when the configuration request finishes.
 * Listeners receive it as a token of success only; it carries no fields of its own.
 */
public class OssInfo {
}
