#!/usr/bin/env python3
"""Stand-in for the Atlas API (the Iris platform's backend, which can't be had here).

Serves, on 127.0.0.1 only, the calls that the app's jobs make, computed from atlas-data.json and from what
is sent: sign-in with an optional one-time code, the web session cookie, the user's learning type, their
reflections (paged; trashing hides one) and notifications (accept / reject change their state).
Errors come in the body shapes that the SDK's ResponseHandler reads. Every call is logged to stderr.

    python3 stubs/atlas/atlas_stub.py [--port 8765] [--data stubs/atlas/atlas-data.json]
"""
import argparse, json, re, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs


class Atlas:
    def __init__(self, data):
        self.data = data
        self.keys = {}       # authorization key -> username
        self.pending = {}    # key waiting for its one-time code -> username

    def user(self, username):
        return next((u for u in self.data["users"] if u["username"] == username), None)

    def authorize(self, username, mfa=False):
        """A new key for username; with mfa it is a temporary one, waiting for the one-time code"""
        key = secrets.token_hex(16)
        (self.pending if mfa else self.keys)[key] = username
        u = self.user(username)
        reply = {"username": username, "key": key, "user_id": u["id"], "organization_id": u["organization_id"]}
        return dict(reply, require_mfa="totp") if mfa else reply


class Handler(BaseHTTPRequestHandler):
    atlas = None

    def reply(self, status, body=None):
        raw = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        try:
            return json.loads(self.rfile.read(n) or b"{}")
        except ValueError:
            return None

    def platform_ok(self):
        return self.headers.get("Authorization") == self.atlas.data["platform_key"]

    def session_user(self):
        return self.atlas.keys.get(self.headers.get("Authorization"))

    def do_POST(self):
        a, path, body = self.atlas, urlparse(self.path).path, self.body()
        if body is None:
            return self.reply(400, {"message": "atlas-JSON_parse"})
        if path == "/v1/authorizations":
            if not self.platform_ok():
                return self.reply(401, {"message": "atlas-invalid_session"})
            u = a.user(body.get("username"))
            if not u or u["password"] != body.get("password"):
                return self.reply(401, {"message": "atlas-invalid_login"})
            return self.reply(200, a.authorize(u["username"], mfa="otp" in u))
        if path == "/v1/authorizations/mfa/verify":
            username = a.pending.get(self.headers.get("Authorization"))
            if not username:
                return self.reply(401, {"error": "atlas-invalid_session"})
            if a.user(username)["otp"] != body.get("otp"):
                return self.reply(401, {"errors": [{"code": "atlas-invalid_login"}]})
            del a.pending[self.headers.get("Authorization")]
            return self.reply(200, a.authorize(username))
        if path == "/api/v0/sessions":
            if not self.platform_ok() or body.get("token") not in a.keys:
                return self.reply(401, {"error": "atlas-invalid_session"})
            return self.reply(200, {"cookie": "session-" + secrets.token_hex(12)})
        m = re.fullmatch(r"/v1/notifications/(\d+)/(accept|reject)", path)
        if m:
            if not self.platform_ok():
                return self.reply(401, {"error": "atlas-invalid_session"})
            n = next((n for n in a.data["notifications"] if n["id"] == int(m.group(1))), None)
            if not n:
                return self.reply(404, {"message": "atlas-not_found"})
            n["link_type"] = m.group(2) + "ed"
            return self.reply(204)
        self.reply(404, {"message": "atlas-not_found"})

    def do_GET(self):
        a, url = self.atlas, urlparse(self.path)
        username = self.session_user()
        if not username:
            return self.reply(401, {"message": "atlas-invalid_session"})
        if url.path == "/v1/users/me":
            return self.reply(200, {"learning_type": a.user(username)["learning_type"]})
        if url.path == "/v1/users/me/reflections/all_direct":
            page = int(parse_qs(url.query).get("page", ["1"])[0])
            size = a.data["page_size"]
            u = a.user(username)
            mine = [r for r in a.data["reflections"] if r["owner"] == username and not r.get("trashed")]
            return self.reply(200, [{"id": r["id"], "name": r["name"], "created_at": r["created_at"],
                                     "thumbnail_s3uri": None, "prep_state": r["prep_state"],
                                     "user": {"first_name": u["first_name"], "last_name": u["last_name"]}}
                                    for r in mine[(page - 1) * size: page * size]])
        if url.path == "/v1/users/me/notifications":
            return self.reply(200, [{k: v for k, v in n.items() if k != "user"}
                                    for n in a.data["notifications"] if n["user"] == username])
        self.reply(404, {"message": "atlas-not_found"})

    def do_DELETE(self):
        a, url = self.atlas, urlparse(self.path)
        username = self.session_user()
        if not username:
            return self.reply(401, {"message": "atlas-invalid_session"})
        m = re.fullmatch(r"/v1/reflections/(\d+)", url.path)
        r = m and next((r for r in a.data["reflections"] if r["id"] == int(m.group(1))), None)
        if not r:
            return self.reply(404, {"message": "atlas-not_found"})
        if r["owner"] != username:
            return self.reply(403, {"message": "atlas-cannot_update_a_reflection_you_dont_own"})
        r["trashed"] = parse_qs(url.query).get("delete", [""])[0] == "trashing"
        self.reply(204)


def main():
    here = __file__.rsplit("/", 1)[0] if "/" in __file__ else "."
    p = argparse.ArgumentParser(description="Atlas API stand-in")
    p.add_argument("--port", type=int, default=8765)
    p.add_argument("--data", default=here + "/atlas-data.json")
    args = p.parse_args()
    with open(args.data) as f:
        Handler.atlas = Atlas(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"Atlas stand-in on http://127.0.0.1:{server.server_port}", file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
