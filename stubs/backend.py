#!/usr/bin/env python3
"""Stand-in for the news backend API that the app's Network reaches (GET appPosts, GET categories).

Serves the posts and categories of a JSON data file, {"categories": [...], "posts": [...]}, read anew
on each request. Each record is returned as stored. A post carries updated_at beside the fields the
app reads; lb_categories holds its comma-separated category ids. The query parameters are applied as
the backend does:
  filter      JSON list of conditions, all to hold: [field, op, value] with op "<", ">" or "=", or
              [field, value] for "="; "category_id" matches one of a post's lb_categories
  orderBy     JSON list of [field, "ASC"|"DESC"]
  pageSize    records per page (all when absent); pageNumber, from 0
The reply is {lastUpdated, meta, posts|categories}; lastUpdated is the newest updated_at of the data.

Usage: backend.py DATA_FILE [PORT]   (port 0 or none: any free port; the port is printed first)
Each request is logged on standard error.
"""
import json
import sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs


def value_of(record, field):
    if field == "category_id":
        return [c.strip() for c in str(record.get("lb_categories", "")).split(",")]
    return record.get(field)


def compare(left, op, right):
    try:
        left, right = float(left), float(right)
    except (TypeError, ValueError):
        left, right = str(left), str(right)
    return {"<": left < right, ">": left > right, "=": left == right}[op]


def holds(record, condition):
    field, op, value = condition if len(condition) == 3 else (condition[0], "=", condition[1])
    found = value_of(record, field)
    if isinstance(found, list):
        return str(value) in found
    return found is not None and compare(found, op, value)


def select(records, query):
    conditions = json.loads(query.get("filter", ["[]"])[0])
    chosen = [r for r in records if all(holds(r, c) for c in conditions)]
    for field, direction in reversed(json.loads(query.get("orderBy", ["[]"])[0])):
        chosen.sort(key=lambda r: r.get(field), reverse=direction.upper() == "DESC")
    size = int(query.get("pageSize", [len(chosen) or 1])[0])
    number = int(query.get("pageNumber", ["0"])[0])
    page = chosen[number * size:(number + 1) * size]
    meta = {"pageNumber": number, "pageSize": size, "recordsTotal": len(records),
            "recordsFiltered": len(chosen), "message": "OK"}
    return page, meta


class Handler(BaseHTTPRequestHandler):
    data_file = None

    def do_GET(self):
        url = urlparse(self.path)
        kind = url.path.rstrip("/").rsplit("/", 1)[-1]
        key = {"appPosts": "posts", "categories": "categories"}.get(kind)
        if key is None:
            self.send_error(404)
            return
        with open(self.data_file, encoding="utf-8") as f:
            data = json.load(f)
        page, meta = select(data.get(key, []), parse_qs(url.query))
        stamps = [p["updated_at"] for p in data.get("posts", []) if p.get("updated_at")]
        body = json.dumps({"lastUpdated": max(stamps, default=""), "meta": meta, key: page}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    Handler.data_file = sys.argv[1]
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 0
    server = HTTPServer(("127.0.0.1", port), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
