"""Stand-in for the app's backend: `python3 stubs/api.py PORT` serves /api/all on 127.0.0.1."""
import json, math, sys, time
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

ST = {"Cheras": (3.11, 101.72, 45), "Batu Muda": (3.21, 101.68, 50), "Kuching": (1.56, 110.39, 30)}  # lat, lon, IPU
USD = {"usd": 1, "cny": 0.1376, "btc": 92000, "gold_g": 89.1}  # USD for one unit


class Api(BaseHTTPRequestHandler):
    def do_GET(self):
        q = parse_qs(self.path.partition("?")[2])
        here = float(q.get("lat", [3])[0]), float(q.get("lon", [102])[0])
        s, *near = sorted(ST, key=lambda n: math.dist(here, ST[n][:2]))
        t = time.localtime().tm_hour
        api = lambda n, h=0: ST[n][2] + abs(12 - (t - h) % 24)  # h hours ago
        ipu = {"station": s, "api": api(s), "time": f"{t:02}:00", "hours": [api(s, h) for h in range(23, -1, -1)],
               "nearby": [{"station": n, "api": api(n)} for n in near]}
        rates = {k: round(v * 4.4705, 4) for k, v in USD.items()} | {"fx_date": time.strftime("%F")}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"ipu": ipu, "rates": rates}).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1])), Api).serve_forever()
