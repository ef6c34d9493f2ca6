-- Stand-in for the chat server's XEP-0013 (Flexible Offline Message Retrieval), which the app's XmppMethod.getOffLineMsg
-- uses (Smack's OfflineMessageManager) and prosody lacks. The messages that mod_offline keeps for a user wait for the
-- client: a fetch sends each with its delay and an <offline><item node=STAMP/></offline> of the same time, a purge
-- deletes them; they are not pushed on initial presence.
local st = require "util.stanza";
local datetime = require "util.datetime";

local xmlns_offline = "http://jabber.org/protocol/offline";
local offline_messages = module:open_store("offline", "archive");

module:add_feature(xmlns_offline);

-- kept for retrieval: before mod_offline's flood on initial presence
module:hook("message/offline/broadcast", function()
	return true;
end, 1);

module:hook("iq/self/" .. xmlns_offline .. ":offline", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	if stanza.attr.type == "get" and query:get_child("fetch") then
		local data = offline_messages:find(origin.username);
		if data then
			for _, msg, when in data do
				local stamp = datetime.datetime(when);
				msg:tag("delay", { xmlns = "urn:xmpp:delay", from = origin.host, stamp = stamp }):up();
				msg:tag("offline", { xmlns = xmlns_offline })
					:tag("item", { node = stamp:gsub("Z$", ".000Z") }):up():up();
				origin.send(msg);
			end
		end
		origin.send(st.reply(stanza));
		return true;
	elseif stanza.attr.type == "set" and query:get_child("purge") then
		offline_messages:delete(origin.username);
		origin.send(st.reply(stanza));
		return true;
	end
end);
