package co.valmera.app.data.model.hms;

import java.util.ArrayList;

/**
 * The tutor's settings for a live class as the room's session store holds them: private chat,
 * chat, mic, camera, hand raise, no chats at all, the blocked students' ids and the pinned message.
 */
public class HMSMetaDataValues {
    private boolean pc;
    private boolean chat = true;
    private boolean mic = true;
    private boolean cam = true;
    private boolean hr = true;
    private boolean noChats;
    private ArrayList<String> blocked = new ArrayList<>();
    private PinnedChatData pin = new PinnedChatData("", "");

    public boolean getPc() { return pc; }
    public void setPc(boolean pc) { this.pc = pc; }
    public boolean getChat() { return chat; }
    public void setChat(boolean chat) { this.chat = chat; }
    public boolean getMic() { return mic; }
    public void setMic(boolean mic) { this.mic = mic; }
    public boolean getCam() { return cam; }
    public void setCam(boolean cam) { this.cam = cam; }
    public boolean getHr() { return hr; }
    public void setHr(boolean hr) { this.hr = hr; }
    public boolean getNoChats() { return noChats; }
    public void setNoChats(boolean noChats) { this.noChats = noChats; }
    public ArrayList<String> getBlocked() { return blocked; }
    public void setBlocked(ArrayList<String> blocked) { this.blocked = blocked; }
    public PinnedChatData getPin() { return pin; }
    public void setPin(PinnedChatData pin) { this.pin = pin; }

    @Override
    public String toString() {
        return "HMSMetaDataValues(pc=" + pc + ", chat=" + chat + ", mic=" + mic + ", cam=" + cam + ", hr=" + hr
                + ", blocked=" + blocked + ")";
    }
}
