package com.data.xxttaz.util;

import androidx.core.content.FileProvider;

/**
 * 此类继承系统的FileProvider，用于微信分享。
 */
public class WeChatShareProvider extends FileProvider {
}
