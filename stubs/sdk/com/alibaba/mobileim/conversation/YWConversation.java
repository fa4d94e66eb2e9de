// Stand-in for Alibaba OpenIM (not served by any registry): a conversation, used as a type only.
package com.alibaba.mobileim.conversation;

public interface YWConversation {
}
