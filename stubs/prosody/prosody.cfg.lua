-- Stand-in config for the chat server (the app's XMPP server, HQCHApplication.XMPP_SERVER_NAME) run by Debian's
-- prosody in the foreground for the chat tests and the start: c2s only on port 5222, no TLS, plain passwords,
-- in-band registration (how the backend stand-in's accounts are made), offline messages kept for XEP-0013
-- retrieval (mod_offline_flexible beside this file). Set by the environment:
--   PROSODY_DATA  a temp folder for the data and the pidfile
--   PROSODY_ADDR  the address to listen on (what the JVM hosts file gives the XMPP host; default 127.0.0.1)
--   PROSODY_HOST  the virtual host (default www.appbuilder.example)
--   PROSODY_PLUGINS  this folder (default: stubs/prosody in the current folder)
-- Run from the project folder, with PROSODY_DATA made: prosody --config stubs/prosody/prosody.cfg.lua -F
local data = os.getenv("PROSODY_DATA") or "/tmp/prosody-chat"

run_as_root = true
pidfile = data .. "/prosody.pid"
data_path = data
certificates = data
plugin_paths = { os.getenv("PROSODY_PLUGINS") or ((os.getenv("PWD") or ".") .. "/stubs/prosody") }
interfaces = { os.getenv("PROSODY_ADDR") or "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}
legacy_ssl_ports = {}
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "offline"; "offline_flexible"; "ping"; "posix" }
modules_disabled = { "s2s"; "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
log = { { levels = { min = "warn" }, to = "console" } }

VirtualHost (os.getenv("PROSODY_HOST") or "www.appbuilder.example")
